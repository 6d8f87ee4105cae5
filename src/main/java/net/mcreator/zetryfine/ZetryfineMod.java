/*
 * Registers the mod with Forge under the id "solleria" and gives it one shared Log4j logger.
 */
package net.mcreator.zetryfine;

import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("solleria")
public class ZetryfineMod {
    public static final Logger LOGGER = LogManager.getLogger(ZetryfineMod.class);
}
