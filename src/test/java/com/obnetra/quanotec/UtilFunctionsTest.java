package com.obnetra.quanotec;

import static org.junit.Assert.assertEquals;

import com.quanotec.UtilFunctions;

import org.junit.Test;

public class UtilFunctionsTest {

	@Test
	public void durationShowsHoursOnlyWhenThereAreAny() {
		assertEquals("01:05", UtilFunctions.getDuration(65000));
		assertEquals("1:02:05", UtilFunctions.getDuration(3725000));
	}
}
