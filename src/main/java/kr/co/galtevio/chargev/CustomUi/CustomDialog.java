/*
 * Wraps AlertDialog.Builder to show a non-cancelable message dialog whose buttons depend on a
 * button-type constant, and reports which button was pressed. The show overloads only resolve
 * string resource ids and fill in default button and icon types before reaching the four-argument
 * String version. Each button stores its constant in mResult, then forwards it through
 * performClick to the listener from setOnClickListener. Captions for ONE_BUTTON, TWO_BUTTON and
 * THREE_BUTTON come from setButtonText, so it must be called before show.
 */
package kr.co.galtevio.chargev.CustomUi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomDialog {
	/**
	 * Icon-type values passed as iconType.
	 */
	public final static int INFO = 1;
	public final static int ALERT = 2;
	
	/**
	 * OK, CANCEL, YES, NO and BUTTON1 to BUTTON3 are the values stored in mResult on a click;
	 * OKCANCEL, YESNO, YESNOCANCEL and ONE/TWO/THREE_BUTTON only choose which buttons appear. OK
	 * and CANCEL share values 1 and 2 with INFO and ALERT, so meaning depends on which parameter
	 * receives them.
	 */
	public final static int OK = 1;
	public final static int CANCEL = 2;
	public final static int YES = 3;
	public final static int NO = 4;
	public final static int OKCANCEL = 5;
	public final static int YESNO = 6;
	public final static int YESNOCANCEL = 7;
	public final static int ONE_BUTTON = 8;
	public final static int TWO_BUTTON = 9;
	public final static int THREE_BUTTON = 10;
	public final static int BUTTON1 = 11;
	public final static int BUTTON2 = 12;
	public final static int BUTTON3 = 13;
	
	 /**
	  * Mirrors DialogInterface.OnClickListener, but which receives one of the result constants
	  * above rather than the platform's button index.
	  */
	 public interface OnClickListener {
		    void onClick(DialogInterface dialog, int which);
		}
	 
	 private Context mContext;
	 protected OnClickListener mOnClickListener;
	 /**
	  * -1 means no button has been clicked on this instance yet.
	  */
	 private int mResult = -1;
	 /**
	  * Captions for the custom-text buttons; empty until setButtonText fills them.
	  */
	 private String mButton1Text = "";
	 private String mButton2Text = "";
	 private String mButton3Text = "";
	 
	 public CustomDialog(Context context) {
	        mContext = context;
	 }
	    
	 /**
	  * Resolves the resource id, then stores the text through the String overload.
	  */
	 public void setButtonText(int button, int caption) {
	        String strCaption = mContext.getResources().getString(caption);
	        setButtonText(button, strCaption);
	 }
	    
	 /**
	  * Maps a button id to one of three caption slots: BUTTON1 or OK to the first, BUTTON2 or
	  * CANCEL to the second, BUTTON3 or YES to the third; any other value is ignored. Only the
	  * ONE/TWO/THREE_BUTTON types read these slots.
	  */
	 public void setButtonText(int button, String caption) {
	        switch(button) {
	                case BUTTON1:
	                case OK: mButton1Text = caption; break;
	                case BUTTON2:
	                case CANCEL: mButton2Text = caption; break;
	                case BUTTON3:
	                case YES: mButton3Text = caption; break;
	        }
	  }
	    	    
	  /**
	   * Holds the last clicked button's constant, or -1; show returns before any click, so read
	   * this from the listener or afterwards.
	   */
	  public int getResult() {
	        return mResult;
	   }
	  
	  /**
	   * The short overloads show a single OK button with INFO as icon type.
	   */
	  public int show(int title, int msg) {
	        String strTitle = mContext.getResources().getString(title);
	        String strMsg = mContext.getResources().getString(msg);
	        return show(strTitle, strMsg, OK, INFO);
	  }
	    
	  public int show(int title, String msg) {
	        String strTitle = mContext.getResources().getString(title);
	        return show(strTitle, msg, OK, INFO);
	  }

	  public int show(String title, int msg) {
	        String strMsg = mContext.getResources().getString(msg);
	        return show(title, strMsg, OK, INFO);
	  }
	   
	  public int show(String title, String msg) {
	        return show(title, msg, OK, INFO);
	  }

	  public int show(int title, int msg, int buttonType, int iconType) {
	        String strTitle = mContext.getResources().getString(title);
	        String strMsg = mContext.getResources().getString(msg);
	        return show(strTitle, strMsg, buttonType, iconType);
	  }
	    
	  public int show(int title, String msg, int buttonType, int iconType) {
	        String strTitle = mContext.getResources().getString(title);
	        return show(strTitle, msg, buttonType, iconType);
	  }
	    
	  /**
	   * Overloads that take a button type but no icon type pass 0.
	   */
	  public int show(int title, String msg, int buttonType)  {
	        String strTitle = mContext.getResources().getString(title);
	        return show(strTitle, msg, buttonType, 0);
	  }
	    
	  public int show(String title, String msg, int buttonType) {
	        return show(title, msg, buttonType, 0);
	  }
	  
	  public int show(String title, int msg, int buttonType, int iconType) {
	        String strMsg = mContext.getResources().getString(msg);
	        return show(title, strMsg, buttonType, iconType);
	  }

	  /**
	   * Returns at once with mResult as it stands: -1 on a fresh instance, otherwise the previous
	   * click's constant. OK adds one positive button, OKCANCEL a positive and a negative, YESNO a
	   * positive and a negative, YESNOCANCEL also a neutral, and ONE/TWO/THREE_BUTTON one, two or
	   * three with stored captions. Any other type, such as NO or BUTTON1, adds no button.
	   */
	  public int show(String title, String msg, int buttonType, int iconType) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);                                                  
	        // Back presses and outside touches do not dismiss, so the dialog closes only through a
	        // button.
	        builder.setMessage(msg).setCancelable(false);                                      
	                                                               
	        // Positive slot captioned with the platform yes string, reporting OK.
	        if(buttonType == OK || buttonType == OKCANCEL) {                              
	                builder.setPositiveButton(android.R.string.yes,                            
	                        new DialogInterface.OnClickListener() {                            
	                                public void onClick(DialogInterface dialog, int id) {      
	                                	mResult = CustomDialog.OK;      
	                                    performClick(dialog, mResult);                                      
	                                }                                                          
	                        });                                                                
	        }                                                                                  
	       
	        // Negative slot reports CANCEL.
	        if(buttonType == OKCANCEL) {                                                  
	                builder.setNegativeButton(android.R.string.no,                             
	                        new DialogInterface.OnClickListener() {                            
	                                public void onClick(DialogInterface dialog, int id) {      
	                                	mResult = CustomDialog.CANCEL;      	  
	                                    performClick(dialog, mResult);                          
	                                }                                                          
	                        });                                                                
	        }                                                                                  
	                                                                                           
	        // The positive button uses the platform ok string and reports YES; the negative
	        // reports NO.
	        if(buttonType == YESNO || buttonType == YESNOCANCEL) {                        
	                builder.setPositiveButton(android.R.string.ok,                             
	                        new DialogInterface.OnClickListener() {                            
	                                public void onClick(DialogInterface dialog, int id) {      
	                                	mResult = CustomDialog.YES;      	
	                                   performClick(dialog, mResult);                         
	                                }                                                          
	                        });                                                                
	                builder.setNegativeButton(android.R.string.no,                             
	                        new DialogInterface.OnClickListener() {                            
	                                public void onClick(DialogInterface dialog, int id) {      
	                                	mResult = CustomDialog.NO;      		  
	                                    performClick(dialog, mResult);                          
	                                }                                                          
	                        });                                                                
	        }                                                                                  
	                                                                                           
	        // The neutral button reports CANCEL, the same code as the OKCANCEL negative button.
	        if(buttonType == YESNOCANCEL) {                                               
	                builder.setNeutralButton(android.R.string.cancel,                          
	                        new DialogInterface.OnClickListener() {                            
	                                public void onClick(DialogInterface dialog, int id) {      
	                                	mResult = CustomDialog.CANCEL;       	     
	                                   performClick(dialog, mResult);                           
	                                }                                                          
	                        });                                                                
	        }                                                                                  
	                                                                                           
	        // Custom captions fill the positive, negative and neutral slots in that order,
	        // reporting BUTTON1, BUTTON2 and BUTTON3; a slot never given a caption shows an empty
	        // string.
	        if(buttonType == ONE_BUTTON || buttonType == TWO_BUTTON || buttonType == THREE_BUTTON) {               
	                builder.setPositiveButton(mButton1Text,                                    
	                        new DialogInterface.OnClickListener() {                            
	                                public void onClick(DialogInterface dialog, int id) {      
	                                	mResult = CustomDialog.BUTTON1;        		 
	                                    performClick(dialog, mResult);                               
	                                }                                                          
	                        });                                                                
	        }                                                                                  
	                        
	        if(buttonType == TWO_BUTTON || buttonType == THREE_BUTTON) {    
	                builder.setNegativeButton(mButton2Text,                                    
	                        new DialogInterface.OnClickListener() {                            
	                                public void onClick(DialogInterface dialog, int id) {      
	                                	mResult = CustomDialog.BUTTON2;         	  
	                                    performClick(dialog, mResult);                               
	                                }                                                          
	                        });                                                                
	        }                                                                                  
	                        
	        if(buttonType == THREE_BUTTON) {                                              
	                builder.setNeutralButton(mButton3Text,                                     
	                        new DialogInterface.OnClickListener() {                            
	                                public void onClick(DialogInterface dialog, int id) {      
	                                	mResult = CustomDialog.BUTTON3;        		    
	                                    performClick(dialog, mResult);                                        
	                                }                                                          
	                        });                                                                
	        }                                                                                  
	                
	        AlertDialog alert = builder.create();                                              
	        // The title is set on the built dialog rather than the builder, still before show.
	        alert.setTitle(title);
	        alert.show();                                                                 
	        return mResult;                                                                         
	  }	
	  
	    /**
	     * Only one listener is kept; a later call replaces it, and null stops delivery.
	     */
	    public void setOnClickListener(OnClickListener l) {
	        mOnClickListener = l;
	    }

	    /**
	     * Returns true when a listener received the click, false when none is set; mResult is
	     * already updated either way.
	     */
	    public boolean performClick(DialogInterface dialog, int id) {
	        if (mOnClickListener != null) {
	            mOnClickListener.onClick(dialog, id);
	            return true;
	        }
	        return false;
	    }
}
