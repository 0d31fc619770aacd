package com.selbedor.gui.components.util;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.selbedor.util.Debug;

/**
 * Images from the classpath, cached per path.
 */
public class IconHelper {
	private static final Map<String, Image> cache = new HashMap<String, Image>();

	/** The image at path, or null when it is absent. */
	public static synchronized Image createImage(String path) {
		if (!cache.containsKey(path)) {
			Image image = null;
			try (InputStream in = IconHelper.class.getClassLoader().getResourceAsStream(path)) {
				if (in != null)
					image = ImageIO.read(in);
			} catch (IOException e) {
				Debug.out("IconHelper: " + path + ": " + e);
			}
			cache.put(path, image);
		}
		return cache.get(path);
	}
}
