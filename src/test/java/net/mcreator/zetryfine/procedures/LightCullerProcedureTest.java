/*
 * Tests the sky light provider as the mod jar's loader defines it, calling its public methods by
 * reflection: propagating level 0 gives side and upper neighbours 1 and the block below 0, and
 * getPropagatedLevel follows per-direction rules and rejects a non-adjacent pair.
 */
package net.mcreator.zetryfine.procedures;

import static net.minecraft.core.BlockPos.m_121882_;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.mcreator.zetryfine.Loaded;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class LightCullerProcedureTest {
    final Object p = Loaded.cls("net.mcreator.solleria.procedures.ChunkSkyLightProviderProcedure").getConstructor().newInstance();

    /**
     * Declared only because the field initializer throws checked exceptions, which every
     * constructor must then declare.
     */
    LightCullerProcedureTest() throws Exception {}

    Object call(String name, Object... args) throws Exception {
        // Takes the first public method with this name and argument count, so the three- and
        // four-argument getPropagatedLevel forms are told apart by count alone.
        for (Method m : p.getClass().getMethods()) if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(p, args);
        throw new NoSuchMethodException(name);
    }

    @Test
    void spreadGivesNeighboursOneAndBelowZero() throws Exception {
        call("propagateLevel", m_121882_(5, 70, 5), 0, true);
        for (Direction d : Direction.values())
            assertEquals(d == Direction.DOWN ? 0 : 1, call("getLevel", m_121882_(5 + d.m_122429_(), 70 + d.m_122430_(), 5 + d.m_122431_())));
        // Repeats at a negative x, so the packed position's sign is exercised.
        call("propagateLevel", m_121882_(-3, 64, 5), 0, true);
        assertEquals(0, call("getLevel", m_121882_(-3, 63, 5)));
        assertEquals(1, call("getLevel", m_121882_(-4, 64, 5)));
    }

    @Test
    void propagatedLevelRules() throws Exception {
        long a = m_121882_(0, 10, 0);
        assertEquals(15, call("getPropagatedLevel", Long.MAX_VALUE, a, 3));
        assertEquals(17, call("getPropagatedLevel", a, m_121882_(1, 10, 0), 17));
        assertEquals(4, call("getPropagatedLevel", a, m_121882_(1, 10, 0), 3));
        assertEquals(4, call("getPropagatedLevel", a, Blocks.f_50069_.m_49966_(), m_121882_(1, 10, 0), 3));
        assertEquals(1, call("getPropagatedLevel", a, m_121882_(0, 11, 0), 0));
        assertEquals(0, call("getPropagatedLevel", a, m_121882_(0, 9, 0), 0));
        // Method.invoke wraps whatever the method throws, so the IllegalStateException is found as
        // the cause.
        Exception e = assertThrows(InvocationTargetException.class, () -> call("getPropagatedLevel", a, m_121882_(1, 11, 0), 0));
        assertInstanceOf(IllegalStateException.class, e.getCause());
    }
}
