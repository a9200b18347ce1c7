/*
 * Robolectric tests of the app's start. The licence dialog shows on first launch; accepting it
 * keeps the activity open and is remembered, while refusing finishes it. The tab host offers a
 * file search tab and an about tab, each backed by its own activity, and the About screen shows a
 * different notice for each licence button.
 */
package com.miraria.android.panaceadb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PanaceaDBTest {

	@Test
	public void licenceIsAcceptedOnceThenTabsShow() {
		PanaceaDB app = Robolectric.buildActivity(PanaceaDB.class).setup().get();
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(eula.isShowing());
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's dismissal after a click is posted to the main looper, so the looper is
		// idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(eula.isShowing());
		assertFalse(app.isFinishing());

		TabHost tabHost = app.getTabHost();
		TabHost.TabSpec select = shadowOf(tabHost).getSpecByTag("select");
		TabHost.TabSpec about = shadowOf(tabHost).getSpecByTag("about");
		assertEquals("file search", shadowOf(select).getIndicatorLabel());
		assertEquals(SelectFileMethod.class.getName(),
				shadowOf(select).getContentAsIntent().getComponent().getClassName());
		assertEquals("about", shadowOf(about).getIndicatorLabel());
		assertEquals(About.class.getName(),
				shadowOf(about).getContentAsIntent().getComponent().getClassName());

		// The second launch reads the stored acceptance, so no new dialog appears and the latest
		// dialog is still the first one.
		Robolectric.buildActivity(PanaceaDB.class).setup();
		assertSame(eula, ShadowDialog.getLatestDialog());
	}

	@Test
	public void refusingTheLicenceClosesTheApp() {
		PanaceaDB app = Robolectric.buildActivity(PanaceaDB.class).setup().get();
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		eula.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.isFinishing());
	}

	@Test
	public void aboutShowsEachLicenceNotice() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		about.findViewById(R.id.lgpl).performClick();
		String lgpl = ((TextView) about.findViewById(R.id.hellotxt)).getText().toString();
		assertTrue(lgpl.contains("GNU Lesser General Public License, version 2.1"));

		// Each notice is checked on its own freshly built About screen.
		about = Robolectric.buildActivity(About.class).setup().get();
		about.findViewById(R.id.apache).performClick();
		String apache = ((TextView) about.findViewById(R.id.hellotxt)).getText().toString();
		assertTrue(apache.contains("Apache License, version 2.0"));
	}
}
