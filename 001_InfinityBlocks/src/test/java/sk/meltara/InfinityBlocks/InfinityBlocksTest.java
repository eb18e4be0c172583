/*
 * Checks that the 1.0.5 block table accepts adds up to its limit and refuses only the single add
 * past it.
 */
package sk.meltara.InfinityBlocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What 1.0.5 alone does: its fixed table of MAX_ADD_BLOCKS blocks. */
public class InfinityBlocksTest
{
	@BeforeEach
	public void Clean() throws Exception
	{
		new JobsTest().Clean();
	}

	@Test
	public void AddRefusesPastTheTable() throws Exception
	{
		List<String> lines = new ArrayList<String>(List.of("op Steve", "give Steve 280"));
		// The <= bound makes MAX_ADD_BLOCKS + 1 adds, each on its own X, so the last stored one
		// shows index [511] and exactly one refusal is printed.
		for (int i = 0; i <= InfinityBlocks.MAX_ADD_BLOCKS; i++)
		{
			lines.add("click Steve " + i + " 0 0");
			lines.add("as Steve iblock add");
		}
		String out = JobsTest.Start(lines.toArray(new String[0]));
		assertTrue(out.contains("[Steve] Added §b[511] {X: 511, Y: 0, Z: 0, ID: 0:0, D: 1}"));
		assertEquals(1, JobsTest.Count(out, "[Steve] §cYou cant add more blocks, limit is 512"));
	}
}
