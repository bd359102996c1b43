/*
 * Gives each app installation a random UUID kept in files/peltezo_lib/installation.id, creating
 * the directory and file on first use and caching the value in a static field. If writing or
 * reading fails, the exception is swallowed and null is returned, and because the cache stays null
 * the next call tries again.
 */
package de.peltezo.lib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {

	private static String installationId = null;

	public static String getInstallationId(Context ctx) {
		if (installationId == null) {
			File installation = new File(new File(ctx.getFilesDir(),
					"peltezo_lib"), "installation.id");
			if (!installation.getParentFile().exists())
				installation.getParentFile().mkdirs();
			
			try {
				if (!installation.exists())
					writeIdFile(installation);
				installationId = readIdFile(installation);
			} catch (Exception e) {
			}
		}
		return installationId;
	}

	private static String readIdFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		// The whole file is read; a UUID string is 36 characters, so the length fits easily in an
		// int.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeIdFile(File installation) throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}
}
