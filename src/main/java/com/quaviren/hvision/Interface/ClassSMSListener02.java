/*
 * Same relay as ClassSMSListener but with its own shared instance, listener type and stored code,
 * so messages passed here reach only a listener registered on this class. A code and number are
 * stored, then forwarded at once to the listener.
 */
package com.quaviren.hvision.Interface;

public class ClassSMSListener02 {

    private static ClassSMSListener02 mInstance = null;

    private OnSMSReceiverListener mListener;

    private String codeNumber;

    private String code;

    private ClassSMSListener02() {
    }

    public static ClassSMSListener02 getInstance() {
        if(mInstance == null){

            mInstance = new ClassSMSListener02();
        }

        return mInstance;
    }

    public void setListener(OnSMSReceiverListener listener){
        this.mListener = listener;
    }

    /**
     * With no listener set, the call is dropped and code keeps its earlier value, null at first.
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
