/*
 * Chooses variants for a trigger second; null makes the controller load the plain ad URL.
 */
package de.zenvotor.mobileSDK;

import android.support.annotation.Nullable;

public interface ScAdVariantsSupplier {
	@Nullable ScAdVariants getVariantForSecond(long second);
}
