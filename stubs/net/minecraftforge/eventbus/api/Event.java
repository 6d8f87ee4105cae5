// Stand-in for Forge 47 (not Forge; see README): the base of all events.
package net.minecraftforge.eventbus.api;

public class Event {
}
