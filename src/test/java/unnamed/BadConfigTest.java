package unnamed;

import static unnamed.Harness.*;

import org.junit.jupiter.api.Test;

/**
 * A start on an nk8.xml that doesn't load.
 */
class BadConfigTest
{
	@Test
	void badConfigShowsTheNotLoadedScreen() throws Exception
	{
		// An unknown widget type makes the load fail.
		folder(example().replace("type=\"Blank\"", "type=\"Toaster\""), true);
		Main.main(new String[0]);
		// HomePanel type 7 is the screen shown when nk8.xml did not load.
		waitFor(() -> shown() instanceof HomePanel && ((HomePanel) shown()).type == 7);
	}
}
