/*
 * Lists where a cooldown message can appear, each with a stored id and a translated display name,
 * and sends a message there.
 */
package fr.torrovio.blockfarming.utils;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Emplacement d'affichage du message envoyé quand un bloc maintenable entre en cooldown.
 */
public enum CooldownMessageLocation
{
	CHAT("chat", "message.blockclickfarm.location.chat"),
	OVERLAY("overlay", "message.blockclickfarm.location.overlay");

	private final String id;
	private final String translationKey;

	CooldownMessageLocation(String id, String translationKey)
	{
		this.id = id;
		this.translationKey = translationKey;
	}

	public String getId()
	{
		return id;
	}

	public class_2561 getDisplayName()
	{
		return class_2561.method_43471(translationKey);
	}

	public void send(class_3222 player, class_2561 message)
	{
		// The boolean picks the action bar; only OVERLAY sets it, so CHAT goes to chat.
		player.method_7353(message, this == OVERLAY);
	}

	public static CooldownMessageLocation fromId(String id)
	{
		for (CooldownMessageLocation location : values())
		{
			if (location.id.equalsIgnoreCase(id))
				return location;
		}

		// Matching ignores case, so "CHAT" gives CHAT; unknown or null ids fall back to OVERLAY.
		return OVERLAY;
	}
}
