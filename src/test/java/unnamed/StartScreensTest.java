/*
 * Starts the program without nk8.accept: it must first show the HomePanel of type 8, and button 51
 * there must write nk8.accept and go on to the Home folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Harness.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The first start, before nk8.accept exists: the status screen, whose OK goes on.
 */
class StartScreensTest
{
	@Test
	void statusScreenOkWritesTheAcceptFileAndGoesOn() throws Exception
	{
		folder(example(), false);
		Main.main(new String[0]);
		waitFor(() -> shown() instanceof HomePanel && ((HomePanel) shown()).type == 8);
		tap("51");
		waitFor(() -> shown() != null && shown().getNode() == model().homeNode);
		assertTrue(Files.exists(dir.resolve("nk8.accept")));
		assertEquals("Home", shown().getName());
	}
}
