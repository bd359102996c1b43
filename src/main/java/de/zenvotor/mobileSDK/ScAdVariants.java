/*
 * Holds optional opener, closer and bumper clip URLs and turns an ad URL into a script object
 * literal naming them. buildTagConfig adds an entry only for each non-empty clip, each ending in a
 * comma, and always ends with the tag entry, whose URL is resolved and escaped through ScAdView;
 * e.g. only bumper b gives {bumper: { progressive: 'b' },tag: '...'}.
 */
package de.zenvotor.mobileSDK;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ScAdVariants {

	@Nullable
	private final String opener;
	@Nullable
	private final String closer;
	@Nullable
	private final String bumper;

	public ScAdVariants(@Nullable String opener, @Nullable String closer, @Nullable String bumper) {
		this.opener = opener;
		this.closer = closer;
		this.bumper = bumper;
	}

	public String buildTagConfig(@NonNull String adUrl, @NonNull Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		if (opener != null && !opener.isEmpty()) {
			sb.append("opener: { progressive: '").append(opener).append("' },");
		}
		if (closer != null && !closer.isEmpty()) {
			sb.append("closer: { progressive: '").append(closer).append("' },");
		}
		if (bumper != null && !bumper.isEmpty()) {
			sb.append("bumper: { progressive: '").append(bumper).append("' },");
		}
		sb.append("tag: '").append(ScAdView.escapeForScript(ScAdView.resolveAdUrl(adUrl, context))).append("'");
		sb.append("}");
		return sb.toString();
	}
}
