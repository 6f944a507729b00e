/*
 * Wraps AlertDialog.Builder to show a non-cancelable message dialog whose buttons are chosen by a
 * button-type code. Every show overload turns resource ids into text and then calls the
 * four-argument String form, which adds the matching positive, negative and neutral buttons. Each
 * button stores its result code in mResult and then passes that code to the registered
 * OnClickListener through performClick. Captions for ONE_BUTTON to THREE_BUTTON come from
 * setButtonText, so they must be set before show is called.
 */
package kr.co.galtevio.chargev.CustomUi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import kr.co.galtevio.chargev.R;

public class CustomDialog2
{
    /**
     * Icon codes share values with the result codes below (INFO equals OK, ALERT equals CANCEL),
     * so a code's meaning depends on which parameter receives it.
     */
    public static final int INFO     = 1;
    public static final int ALERT    = 2;

    public static final int OK       = 1;
    public static final int CANCEL   = 2;
    public static final int YES      = 3;
    public static final int NO       = 4;

    public static final int OKCANCEL = 5;
    public static final int YESNO    = 6;
    public static final int YESNOCANCEL = 7;

    /**
     * Button types whose captions come from setButtonText: ONE_BUTTON shows only the first button,
     * TWO_BUTTON adds the second, and THREE_BUTTON adds the third.
     */
    public static final int ONE_BUTTON  = 8;
    public static final int TWO_BUTTON  = 9;
    public static final int THREE_BUTTON = 10;

    /**
     * Result codes stored by the custom-caption buttons, kept apart from OK to NO so a caller can
     * tell which button set was clicked.
     */
    public static final int BUTTON1  = 11;
    public static final int BUTTON2  = 12;
    public static final int BUTTON3  = 13;

    private Context mContext;
    /**
     * Starts at -1 and changes only when a button is clicked, so -1 means no button of this
     * instance has been pressed yet; show never resets it.
     */
    private int mResult = -1;
    /**
     * Each caption defaults to empty text, and a custom button shows that empty text if
     * setButtonText was not called for it.
     */
    private String mButton1Text = "";
    private String mButton2Text = "";
    private String mButton3Text = "";

    public CustomDialog2(Context context)
    {
        mContext = context;
    }

    /**
     * caption is a string resource id, resolved through the context's resources before it is
     * stored.
     */
    public void setButtonText(int button, int caption)
    {
        String strCaption = mContext.getResources().getString(caption);
        setButtonText(button, strCaption);
    }

    public void setButtonText(int button, String caption)
    {
        // OK, CANCEL and YES are accepted alongside BUTTON1 to BUTTON3, and any other value is ignored.
        switch(button)
        {
            case OK:
            case BUTTON1:		mButton1Text = caption;		break;
            case CANCEL:
            case BUTTON2:		mButton2Text = caption;		break;
            case YES:
            case BUTTON3:		mButton3Text = caption;		break;
        }
    }

    public int getResult()
    {
        return mResult;
    }

    /**
     * In these overloads an int title or msg is a string resource id; forms without a button type
     * use OK and INFO, and forms without an icon type pass 0.
     */
    public int show(int title, int msg)
    {
        String strTitle = mContext.getResources().getString(title);
        String strMsg = mContext.getResources().getString(msg);

        return show(strTitle, strMsg, OK, INFO);
    }

    public int show(int title, String msg)
    {
        String strTitle = mContext.getResources().getString(title);
        return show(strTitle, msg, OK, INFO);
    }

    public int show(String title, int msg)
    {
        String strMsg = mContext.getResources().getString(msg);
        return show(title, strMsg, OK, INFO);
    }

    public int show(String title, String msg)
    {
        return show(title, msg, OK, INFO);
    }

    public int show(int title, int msg, int buttonType, int iconType)
    {
        String strTitle = mContext.getResources().getString(title);
        String strMsg = mContext.getResources().getString(msg);

        return show(strTitle, strMsg, buttonType, iconType);
    }

    public int show(int title, String msg, int buttonType, int iconType)
    {
        String strTitle = mContext.getResources().getString(title);
        return show(strTitle, msg, buttonType, iconType);
    }

    public int show(int title, String msg, int buttonType)
    {
        String strTitle = mContext.getResources().getString(title);
        return show(strTitle, msg, buttonType, 0);
    }

    public int show(String title, String msg, int buttonType)
    {
        return show(title, msg, buttonType, 0);
    }

    public int show(String title, int msg, int buttonType, int iconType)
    {
        String strMsg = mContext.getResources().getString(msg);
        return show(title, strMsg, buttonType, iconType);
    }

    /**
     * For example, YESNOCANCEL adds yes as positive, no as negative and cancel as neutral;
     * clicking neutral stores CANCEL (2) and calls performClick(dialog, 2). A buttonType that
     * matches no branch, such as YES or NO, adds no buttons.
     */
    public int show(String title, String msg, int buttonType, int iconType)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // setCancelable(false) stops the back key and outside taps from dismissing the dialog.
        builder.setMessage(msg).setCancelable(false);

        if (buttonType == OK || buttonType == OKCANCEL)
        {
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    mResult = OK;
                    performClick(dialog, OK);

                }
            });
        }

        if (buttonType == OKCANCEL)
        {
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    mResult = CANCEL;
                    performClick(dialog, CANCEL);
                }
            });
        }

        if (buttonType == YESNO || buttonType == YESNOCANCEL)
        {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    mResult = YES;
                    performClick(dialog, YES);

                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    mResult = NO;
                    performClick(dialog, NO);
                }
            });
        }

        if (buttonType == YESNOCANCEL)
        {
            builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    mResult = CANCEL;
                    performClick(dialog, CANCEL);
                }
            });
        }

        if (buttonType == ONE_BUTTON || buttonType == TWO_BUTTON || buttonType == THREE_BUTTON)
        {
            // Custom captions are read here at show time, so changing them later does not relabel
            // a dialog that is already open.
            builder.setPositiveButton(mButton1Text, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    mResult = BUTTON1;
                    performClick(dialog, BUTTON1);
                }
            });
        }

        if (buttonType == TWO_BUTTON || buttonType == THREE_BUTTON)
        {
            builder.setNegativeButton(mButton2Text, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    mResult = BUTTON2;
                    performClick(dialog, BUTTON2);
                }
            });
        }

        if (buttonType == THREE_BUTTON)
        {
            builder.setNeutralButton(mButton3Text, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    mResult = BUTTON3;
                    performClick(dialog, BUTTON3);
                }
            });
        }

        AlertDialog alert = builder.create();

        alert.setContentView(R.layout.custom_dialog_view);
        alert.setTitle(title);

        alert.show();
        // alert.show does not wait for a click, so this returns mResult as it is when the dialog
        // appears; the clicked code is stored later and can be read with getResult or received
        // through OnClickListener.
        return mResult;
    }

    public interface OnClickListener
    {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param dialog The dialog that received the click.
         * @param which The result code of the clicked button (e.g.
         *            {@link #BUTTON1}).
         */

        void onClick(DialogInterface dialog, int which);
    }

    /**
     * Holds a single listener; setting a new one replaces the old one, and null turns forwarding
     * off.
     */
    protected OnClickListener mOnClickListener;

    // 버튼 클릭에 대한 리스너를 붙입니다.
    public void setOnClickListener(OnClickListener l)
    {
        mOnClickListener = l;
    }

    /**
     * Returns true when a listener was present and received the code, false when none is set; the
     * dialog's buttons update mResult before calling this either way.
     */
    public boolean performClick(DialogInterface dialog, int id)
    {
        if(mOnClickListener != null)
        {
            mOnClickListener.onClick(dialog, id);
            return true;	// success
        }
        else
            return false;	// not listener
    }
}
