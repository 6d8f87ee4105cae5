/*
 * Checks what the test loader made of the mod jar: the single mod id solleria, one mod object
 * whose class comes from the jar's class loader, subscriber classes whose simple names are exactly
 * these four, and a hasSection(long) method on the sky light provider.
 */
package net.mcreator.zetryfine;

import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ZetryfineModTest {
    @Test
    void loaderConstructsModRegistersSubscribersAndAppliesMixin() throws Exception {
        assertEquals(List.of("solleria"), Loaded.MOD.modIds);
        assertSame(Loaded.cls("net.mcreator.zetryfine.ZetryfineMod"), Loaded.MOD.mods.get(0).getClass());
        assertEquals(Set.of("SolleRiaOptimizer", "ChunkBuilderProcedure", "RendererProcedure", "PauseScreenHandlerProcedure"),
                Loaded.MOD.subscribers.stream().map(Class::getSimpleName).collect(toSet()));
        assertNotNull(Loaded.cls("net.mcreator.solleria.procedures.ChunkSkyLightProviderProcedure").getDeclaredMethod("hasSection", long.class));
    }
}
