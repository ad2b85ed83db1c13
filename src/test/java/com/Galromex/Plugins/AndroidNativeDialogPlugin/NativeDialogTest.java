/*
 * Checks NativeDialog under Robolectric: dialogs are created by id, presented, and their outcome
 * is sent to Unity as "NativeDialogPresenter NativeDialogDidDismiss id,choice". Each test gets a
 * fresh activity as UnityPlayer.currentActivity. present clears the last recorded dialog before
 * showing one, and sentToUnity drains the main looper before reading the logged message.
 */
package com.Galromex.Plugins.AndroidNativeDialogPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeDialogTest
{
	@Before
	public void setUp()
	{
		UnityPlayer.currentActivity = Robolectric.buildActivity( Activity.class ).setup().get();
	}

	private static AlertDialog present( String id )
	{
		// Without this reset, a stale dialog from an earlier call would hide the case where this
		// call showed nothing.
		ShadowAlertDialog.reset();
		NativeDialog.PresentNativeDialog( id );
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String sentToUnity()
	{
		shadowOf( Looper.getMainLooper() ).idle();
		// Only the first message is read, so a test that triggers two replies would see just the
		// earlier one.
		return ShadowLog.getLogsForTag( "UnityPlayer" ).get( 0 ).msg;
	}

	@Test
	public void createsAndPresentsTwoButtonDialog()
	{
		String id = NativeDialog.CreateNativeDialog( "Title", "Message", new String[] { "Yes", "No" } );
		// Equal arguments must still give distinct ids.
		assertNotEquals( id, NativeDialog.CreateNativeDialog( "Title", "Message", new String[] { "Yes", "No" } ) );

		AlertDialog dialog = present( id );
		assertTrue( dialog.isShowing() );
		assertEquals( "Title", shadowOf( dialog ).getTitle() );
		assertEquals( "Message", shadowOf( dialog ).getMessage() );
		assertEquals( "Yes", dialog.getButton( AlertDialog.BUTTON_POSITIVE ).getText() );
		assertEquals( "No", dialog.getButton( AlertDialog.BUTTON_NEGATIVE ).getText() );
	}

	@Test
	public void clickIsSentToUnityAndDialogForgotten()
	{
		String id = NativeDialog.CreateNativeDialog( "Title", null, new String[] { "Yes", "No" } );
		present( id ).getButton( AlertDialog.BUTTON_NEGATIVE ).performClick();
		// The negative button is reported as index 1, after the id and a comma.
		assertEquals( "NativeDialogPresenter NativeDialogDidDismiss " + id + ",1", sentToUnity() );

		// Once answered, the id is forgotten: presenting it again shows nothing and writes the
		// only "NativeDialog" log entry of this test.
		assertNull( present( id ) );
		assertEquals( 1, ShadowLog.getLogsForTag( "NativeDialog" ).size() );
	}

	@Test
	public void cancelIsSentToUnityAndDialogForgotten()
	{
		String id = NativeDialog.CreateNativeDialog( "Title", "Message", null );
		present( id ).cancel();
		// Cancelling reports -1 instead of a button index.
		assertEquals( "NativeDialogPresenter NativeDialogDidDismiss " + id + ",-1", sentToUnity() );
		assertNull( present( id ) );
	}

	@Test
	public void listJoinsTitleAndMessageAndReportsItemPosition()
	{
		// With three labels the dialog is a list; its title joins title and message with CRLF, and
		// item 2 is reported as position 2.
		String id = NativeDialog.CreateNativeDialog( "Pick", "one", new String[] { "A", "B", "C" } );
		AlertDialog dialog = present( id );
		assertEquals( "Pick\r\none", shadowOf( dialog ).getTitle() );
		shadowOf( dialog ).clickOnItem( 2 );
		assertEquals( "NativeDialogPresenter NativeDialogDidDismiss " + id + ",2", sentToUnity() );

		dialog = present( NativeDialog.CreateNativeDialog( "Pick", null, new String[] { "A", "B", "C" } ) );
		// Without a message, the title stands alone.
		assertEquals( "Pick", shadowOf( dialog ).getTitle() );
	}

	@Test
	public void unknownIdShowsNothing()
	{
		// An unknown id shows no dialog but logs under "NativeDialog".
		assertNull( present( "unknown" ) );
		assertFalse( ShadowLog.getLogsForTag( "NativeDialog" ).isEmpty() );
	}
}
