/*
 * Holds one shared boolean location state and passes each change to a single registered listener.
 * The listener is told only that a change happened and reads the new value back with getState.
 */
package com.quaviren.hvision.Interface;

public class ClassLocationListener {

    private static ClassLocationListener mInstance = null;

    private OnLocationStateListener mListener;

    private boolean mState;

    private ClassLocationListener() {
    }

    public static ClassLocationListener getInstance() {
        if(mInstance == null){

            mInstance = new ClassLocationListener();
        }

        return mInstance;
    }

    public void setListener(OnLocationStateListener listener){
        this.mListener = listener;
    }

    /**
     * Does nothing, not even store the state, while no listener is registered, so a change made
     * before setListener is lost.
     */
    public void changeLocation(boolean state){
        if(mListener != null ){

            mState = state;

            notifyLocationChange();
        }
    }

    /**
     * Stays false until a change has been accepted.
     */
    public boolean getState(){
        return mState;
    }

    private void notifyLocationChange(){
        mListener.LocationChange();
    }

    public interface OnLocationStateListener{
        public void LocationChange();
    }

}
