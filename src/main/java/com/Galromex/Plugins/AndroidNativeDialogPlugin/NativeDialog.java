package com.Galromex.Plugins.AndroidNativeDialogPlugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

//
//	Native dialog bridge called from Unity:
//
//		- CreateNativeDialog(String title, String message, String[] buttonNames) : String
//			- taking 3 parameters:
//				1) a 'title' string, which will define the alert's title
//				2) a 'message' string, which contains the message text to be displayed
//				3) an array of strings, containing a label for each button
//			- returning a string containing a GUID that identifies the dialog
//
//		- PresentNativeDialog(String id)
//			- Taking one parameter: a string containing a GUID
//
//	The selected button index is reported back to 'NativeDialogPresenter' through
//	UnitySendMessage as "<GUID>,<index>"; a dialog cancelled with the back key or an outside
//	touch reports -1.
//
public class NativeDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener
{


//	------------------------------------------------------------------------------ fields ----
	private static String TAG = "NativeDialog";

	/**
	 * Index that a positive-button click is reported as, and the slot in buttonNames that supplies
	 * the positive label.
	 */
	private static int PositiveButtonIndex = 0;
	/**
	 * Index that a negative-button click is reported as; only used when exactly two button names
	 * are given.
	 */
	private static int NegativeButtonIndex = 1;
	/**
	 * Index that a cancelled dialog is reported as, since no button or item was chosen.
	 */
	private static int CancelIndex = -1;

	/**
	 * Created lazily by getInstance with no locking, so all calls are expected on one thread.
	 */
	private static NativeDialog instance;

    /**
     * Keyed by the GUID returned to Unity; an entry stays until one of its buttons or items is
     * clicked or the dialog is cancelled.
     */
    private Map<String, AlertDialog> dialogInstances = new HashMap<String, AlertDialog>();



//	----------------------------------------------------- construction / initialization ----
	public static String CreateNativeDialog( String title, String message, String[] buttonNames )
	{
		// The current Unity activity is the Context for the dialog builder.
		Context context = UnityPlayer.currentActivity;
		return NativeDialog.getInstance().createDialog( context, title, message, buttonNames );
	}


	public static void PresentNativeDialog( String id )
	{
		NativeDialog.getInstance().presentDialog( id );
	}



//	------------------------------------------------------------------ private methods ----
	private static NativeDialog getInstance() 
	{
		// A single instance acts as click listener for every dialog, so it can map any clicked
		// dialog back to its GUID.
		if ( NativeDialog.instance == null )
		{
			NativeDialog.instance = new NativeDialog();
		}

		return NativeDialog.instance;
	}



	private String createDialog( Context context, String title, String message, String[] buttonNames )
	{
		// A random UUID keeps identifiers unique across dialogs that are still pending.
		String dialogIdentifier 	= UUID.randomUUID().toString();

		// Null inputs are turned into empty values so the builder and message.isEmpty() below
		// never see null.
		if ( title == null )
        {
            title = "";
        }

        if ( message == null )
        {
            message = "";
        }

        if ( buttonNames == null )
        {
            buttonNames = new String[0];
        }

        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        switch ( buttonNames.length )
        {
            //	configure the alert based on the number of buttons provided:
            
            //	if the array of buttons was empty, display title and message only:
            case 0:
            {
                builder.setTitle( title );
                builder.setMessage( message );
            }
            break;

            //	if the array of buttons contained a single title, attach a positive button:
            case 1:
            {
                builder.setTitle( title );
                builder.setMessage( message );
                builder.setPositiveButton( buttonNames[ NativeDialog.PositiveButtonIndex ], this );
            }
            break;

            //	if the array of buttons contained two titles, attach both a positive
            //  and negative button:
            case 2:
            {
                builder.setTitle( title );
                builder.setMessage( message );
                builder.setPositiveButton( buttonNames[ NativeDialog.PositiveButtonIndex ], this );
                builder.setNegativeButton( buttonNames[ NativeDialog.NegativeButtonIndex ], this );
            }
            break;

            //	if the array of buttons contained more that 2 titles, use the built-in List 
            //	support to create a list of selectable items:
            default:
            {
                //	build a single text line containing the 'title' supplied to this factory 
                //  method, and append the given 'message' if it's not empty:
                String titleText = title;
                // With a list, the title and message are joined into the title, separated by a
                // line break only when there is a message.
                if ( !(message.isEmpty()) )
                {
                    titleText += "\r\n" + message;
                }
                builder.setTitle( titleText );
                // List clicks pass the item position as which, 0 or more, so the index sent to
                // Unity matches buttonNames directly.
                builder.setItems( buttonNames, this );
            }
            break;
        }

        builder.setOnCancelListener( this );
        AlertDialog dialog = builder.create();
        dialogInstances.put( dialogIdentifier, dialog );

        return dialogIdentifier;
	}



	private void presentDialog( String dialogIdentifier )
	{
		AlertDialog dialog = null;
		// An unknown or already-answered GUID is only logged; nothing is shown.
		if ( dialogInstances.containsKey( dialogIdentifier ) )
		{
			dialog = dialogInstances.get( dialogIdentifier );
		}

		if ( dialog == null )
		{
			Log.e( NativeDialog.TAG, "Native side couldn't find AlertDialog instance with identifier: " + dialogIdentifier );
		}
		else
		{
			dialog.show();
		}
	}



//	--------------------------------------------------------------- protocol methods ----
	@Override
	public void onClick( DialogInterface dialog, int which ) 
	{
		String dialogIdentifier = null;
		// Reverse lookup from dialog to GUID, a linear scan over the pending dialogs.
		if ( dialogInstances.containsValue( dialog ) )
		{
			for ( String identifier : dialogInstances.keySet() )
			{
				AlertDialog instance = dialogInstances.get( identifier );
				if ( instance.equals( dialog ) )
				{
					dialogIdentifier = identifier;
				}
			}
		}

		if ( dialogIdentifier == null )
		{
			Log.e( NativeDialog.TAG, "Native side couldn't find AlertDialog instance" );
		}
		else
		{
			int buttonIndex = which;
			// Button constants are negative, so they are remapped: positive becomes 0 and negative
			// becomes 1, matching buttonNames order.
			if ( buttonIndex == DialogInterface.BUTTON_POSITIVE )
			{
				buttonIndex = NativeDialog.PositiveButtonIndex;
			}
			else if ( buttonIndex == DialogInterface.BUTTON_NEGATIVE )
			{
				buttonIndex = NativeDialog.NegativeButtonIndex;
			}
			else if ( buttonIndex == DialogInterface.BUTTON_NEUTRAL )
			{
				// No neutral button is ever set, so this only comes from onCancel.
				buttonIndex = NativeDialog.CancelIndex;
			}

			String[] arguments = { dialogIdentifier, Integer.toString( buttonIndex ) };
			// For example, "3f2a…,1" tells Unity that the second button of that dialog was chosen.
			String csvArguments =  TextUtils.join(",", arguments);

			UnityPlayer.UnitySendMessage( "NativeDialogPresenter", "NativeDialogDidDismiss", csvArguments );

			// Removed after reporting, so a later PresentNativeDialog with this GUID only logs an
			// error.
			dialogInstances.remove( dialogIdentifier );
		}
	}


	@Override
	public void onCancel( DialogInterface dialog )
	{
		onClick( dialog, DialogInterface.BUTTON_NEUTRAL );
	}


}
