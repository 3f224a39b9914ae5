/*
 * Checks, each in a new temporary folder set as both user.home and user.dir, that IsyConfig finds
 * license.lic there and builds its home and ssimages folders from it. It also checks that
 * UiResources caches icons and takes them from a DynamicRes folder once one exists.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

/**
 * The licence file, the program's folders and its icons.
 */
class FilesTest
{
	@Test
	void licenseIsFoundInTheWorkingDirectoryOrThrows() throws Exception
	{
		Path dir = Harness.folder(null, false);
		IsyConfig config = IsyConfig.getInstance();
		// The new folder holds no license.lic, so findLicense must throw; once the file is
		// written, the same instance must record it as licenseFile.
		assertThrows(FileNotFoundException.class, config::findLicense);
		Files.writeString(dir.resolve("license.lic"), "x");
		config.findLicense();
		assertEquals(dir.resolve("license.lic").toFile(), config.licenseFile);
	}

	@Test
	void iconsAreCachedAndDynamicResReplacesThem() throws Exception
	{
		Path dir = Harness.folder(null, false);
		assertEquals(dir.toFile(), IsyConfig.getHomeDir());
		assertEquals(dir.resolve("ssimages").toFile(), IsyConfig.getImagesDir());
		assertNull(IsyConfig.findDynamicResDir());
		ImageIcon scene = UiResources.loadIcon("/res/wicon_scene.png");
		assertEquals(48, scene.getIconWidth());
		assertSame(scene, UiResources.loadIcon("/res/wicon_scene.png"));

		// wicon_camera is not loaded before this point, so the cache cannot hide the new file, and
		// a height of 7 can only come from it.
		Files.createDirectories(dir.resolve("DynamicRes/res"));
		ImageIO.write(new BufferedImage(10, 7, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("DynamicRes/res/wicon_camera.png").toFile());
		assertEquals(dir.resolve("DynamicRes").toFile(), IsyConfig.findDynamicResDir());
		assertEquals(7, UiResources.loadIcon("/res/wicon_camera.png").getIconHeight());
		assertEquals(34, UiResources.getFont("current-folder-label").getSize());
	}
}
