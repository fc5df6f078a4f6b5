// Stand-in (remplaçant) : com.mojang.authlib.GameProfile de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID getId, String getName) {
}
