/*
 * Relays SMS sent and delivered results, as integer codes, to one registered listener per kind
 * through a lazily created shared instance. A caller registers listeners with the two setters. A
 * reporter then calls smsSent or smsDeliverdd, which stores the code and forwards it at once. The
 * last code reported by either method stays readable through getState.
 */
package com.quaviren.hvision.Interface;

public class ClassDeliverListener {

        private static ClassDeliverListener mInstance = null;

        private OnSMSSentListener sentListener;
        private OnSMSDeliveredListener deliveredListener;

        private int code;

        private ClassDeliverListener() {
        }

        /**
         * Creates the instance on the first call and returns that same object afterwards; the null
         * check and assignment are not synchronized.
         */
        public static ClassDeliverListener getInstance() {
            if(mInstance == null){

                mInstance = new ClassDeliverListener();
            }

            return mInstance;
        }

        public void setDeliveredListener(OnSMSDeliveredListener listener){
            this.deliveredListener = listener;
        }

        public void setSentListener(OnSMSSentListener listener){
            this.sentListener = listener;
        }

        /**
         * Stores the code before notifying, so getState called from inside the listener callback
         * already returns it. setDeliveredListener must have been called before this runs.
         */
        public void smsDeliverdd(int code){
            if(mInstance != null ){

                this.code = code;

                notifySMSDelivered();
            }
        }

        /**
         * Same order as smsDeliverdd, but it needs the listener from setSentListener to be set.
         */
        public void smsSent(int code){
            if(mInstance != null ){

                this.code = code;

                notifySMSSent();
            }
        }

        /**
         * Returns the code from whichever of smsSent or smsDeliverdd ran last, or zero before
         * either has run.
         */
        public int getState(){
            return code;
        }

        private void notifySMSDelivered(){
            deliveredListener.smsDelivered(code);
        }

        private void notifySMSSent(){
            sentListener.smsSent(code);
        }

        public interface OnSMSDeliveredListener{
            public void smsDelivered(int code);
        }

        public interface OnSMSSentListener{
            public void smsSent(int code);
        }

}
