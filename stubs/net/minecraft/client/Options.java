// Stand-in for Minecraft 1.20.1 (not the game; see README): the options the mod reads and tunes, at the game's defaults.
package net.minecraft.client;

public class Options {
    private final OptionInstance<GraphicsStatus> graphicsMode = new OptionInstance<>(GraphicsStatus.FANCY);
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final OptionInstance<Double> entityDistanceScaling = new OptionInstance<>(1.0);
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>(120);
    public boolean f_92063_;

    public OptionInstance<GraphicsStatus> m_232060_() { return graphicsMode; }
    public OptionInstance<Integer> m_231984_() { return renderDistance; }
    public OptionInstance<Double> m_232018_() { return entityDistanceScaling; }
    public OptionInstance<Integer> m_232035_() { return framerateLimit; }
}
