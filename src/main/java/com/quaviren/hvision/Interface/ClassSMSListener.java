/*
 * Forwards a received SMS, as a code string and a number string, to one listener registered on a
 * lazily created shared instance. It also keeps the last code so later callers can read it through
 * getState.
 */
package com.quaviren.hvision.Interface;

public class ClassSMSListener {

    private static ClassSMSListener mInstance = null;

    private OnSMSReceiverListener mListener;

    private String codeNumber;

    private String code;

    private ClassSMSListener() {
    }

    public static ClassSMSListener getInstance() {
        if(mInstance == null){

            mInstance = new ClassSMSListener();
        }

        return mInstance;
    }

    public void setListener(OnSMSReceiverListener listener){
        this.mListener = listener;
    }

    /**
     * Ignored entirely while no listener is set: neither field is updated, so getState keeps
     * returning the previous code, or null if none has arrived.
     */
    public void smsReceived(String code,String codeNumber){
        if(mListener != null ){

            this.code = code;

            this.codeNumber = codeNumber;

            notifySMSReceived();
        }
    }

    public String getState(){
        return code;
    }

    private void notifySMSReceived(){
        mListener.smsReceived(code,codeNumber);
    }

    public interface OnSMSReceiverListener{
        public void smsReceived(String code,String codeNumber);
    }

}
