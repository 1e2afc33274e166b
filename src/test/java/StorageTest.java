/*
 * Checks that Storage seeds a new record store and writes by record id. The host's memory store
 * starts empty in every JVM.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The record store behind the score table, in the host's memory store. */
public class StorageTest {

	@BeforeClass
	public static void boot() {
		Phone.ownCanvas();
	}

	@Test
	public void seedsANewStoreThenWritesByRecordId() {
		Storage storage = new Storage();
		String[] seeded = storage.readAll();
		assertArrayEquals(new String[] {"mBounce", "mBounce", "mBounce", "mBounce", "mBounce",
				"0", "0", "0", "0", "0", "0", null}, Arrays.copyOf(seeded, 12));

		storage.setRecord("ACE", 1);
		// Record ids start at 1: id 1 is index 0 and id 11 is index 10.
		storage.setRecord("1", 11);
		// A new Storage reads the store again, which shows the writes were saved.
		String[] read = new Storage().readAll();
		assertEquals("ACE", read[0]);
		assertEquals("mBounce", read[1]);
		assertEquals("1", read[10]);
	}
}
