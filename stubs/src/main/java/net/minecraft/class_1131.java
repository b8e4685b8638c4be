// Stand-in for Minecraft's LAN server: its message of the day and address.
package net.minecraft;

public record class_1131(String motd, String address) {
}
