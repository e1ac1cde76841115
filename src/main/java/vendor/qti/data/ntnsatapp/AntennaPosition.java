/*
 * Holds a display mode, a hold position and x, y, z coordinates as a Parcelable that can be sent
 * across processes. It has no setters, so the fields change only through the constructors. The
 * CREATOR rebuilds an instance through the private Parcel constructor, which reads the fields in
 * exactly the order writeToParcel writes them, so those two methods must change together. equals
 * and hashCode both cover the same five fields.
 */
package vendor.qti.data.ntnsatapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * AntennaPosition for satellite.
 */
public final class AntennaPosition implements Parcelable {
    private int mDisplayMode;
    private int mHoldPosition;
    private float mX;
    private float mY;
    private float mZ;

    public AntennaPosition(int displayMode, int holdPosition, float x, float y, float z){
        this.mDisplayMode=displayMode;
        this.mHoldPosition=holdPosition;
        this.mX=x;
        this.mY=y;
        this.mZ=z;

    }

    /**
     * Used only by CREATOR. The parcel must be positioned at data that writeToParcel produced.
     */
    private AntennaPosition(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<AntennaPosition> CREATOR =
            new Parcelable.Creator<AntennaPosition>() {
                @Override
                public AntennaPosition createFromParcel(Parcel in) {
                    return new AntennaPosition(in);
                }

                @Override
                public AntennaPosition[] newArray(int size) {
                    return new AntennaPosition[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This field order is the wire format: two ints followed by three floats.
        out.writeInt(mDisplayMode);
        out.writeInt(mHoldPosition);
        out.writeFloat(mX);
        out.writeFloat(mY);
        out.writeFloat(mZ);
    }

    @Override
    public boolean  equals (Object other){

        if(this==other){
            return true;
        }
        // Compares getClass rather than using instanceof, so only exact AntennaPosition instances
        // can match.
        if (null==other || this.getClass()!= other.getClass()){
            return false;
        }
        AntennaPosition that = (AntennaPosition) other;
        // Floats are compared with !=, so coordinates must match exactly, with no tolerance.
        if(this.mDisplayMode!=that.mDisplayMode||
            this.mHoldPosition!=that.mHoldPosition||
            this.mX!=that.mX||this.mY!=that.mY||
            this.mZ!=that.mZ){
                return false;
        }

        return true;
    }

    @Override
    public int hashCode(){
        return Objects.hash(mDisplayMode,mHoldPosition,mX,mY,mZ);
    }

    @Override
    public String toString(){
        // For example, (1, 0, 1.5f, 0f, -2f) prints as
        // displayMode:1,holdPosition:0,X:1.5,Y:0.0,Z:-2.0.
        return "displayMode:"+mDisplayMode+",holdPosition:"+mHoldPosition+
                ",X:"+mX+",Y:"+mY+",Z:"+mZ;
    }

    public int getDisplayMode(){
        return mDisplayMode;
    }
    public int getHoldPosition(){
        return mHoldPosition;
    }
    public float getX(){
        return mX;
    }
    public float getY(){
        return mY;
    }
    public float getZ(){
        return mZ;
    }

    /**
     * Must read in the same order writeToParcel writes. Reordering either side silently swaps
     * values between fields.
     */
    private void readFromParcel(Parcel in) {
        mDisplayMode = in.readInt();
        mHoldPosition = in.readInt();
        mX = in.readFloat();
        mY = in.readFloat();
        mZ = in.readFloat();
    }
}
