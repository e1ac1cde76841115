/*
 * Writes parcelables into a Parcel, rewinds it and reads them back, either through CREATOR or
 * field by field. This checks what the other side of each parcel sees. The last test reuses
 * Session.Pss.format, so the parcel check and the request tests share one string shape.
 */
package vendor.qti.data.ntnsatapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.util.IntArray;

import com.google.android.satellite.aidl.AntennaDirection;
import com.google.android.satellite.aidl.AntennaPosition;
import com.google.android.satellite.aidl.SatelliteCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The parcel formats that the app shares with the native side and with its clients. */
@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {
    /**
     * Rewinding to position 0 is needed; without it, reads would start after the written data and
     * find nothing.
     */
    private static Parcel written(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void satelliteCapabilityRoundTrip() {
        // Relies on SatelliteCapability.equals to compare every field after the round trip.
        SatelliteCapability capability = new SatelliteCapability(3, true, 255, Arrays.asList(
                new vendor.qti.data.ntnsatapp.AntennaPosition(0, 1, 0f, 0f, 1f),
                new vendor.qti.data.ntnsatapp.AntennaPosition(1, 2, 1f, 0.5f, -2f)));
        assertEquals(capability, SatelliteCapability.CREATOR.createFromParcel(written(capability)));
        // An antenna list written as null comes back as an empty list, not null.
        SatelliteCapability none = new SatelliteCapability(2, false, 100, null);
        assertEquals(Collections.emptyList(), SatelliteCapability.CREATOR
                .createFromParcel(written(none)).getAntennaPositionList());
    }

    @Test
    public void systemSelectionSpecifierAsTheNativeSideReadsIt() {
        Parcel parcel = written(new SystemSelectionSpecifierInternal("310260",
                IntArray.wrap(new int[] {1, 3}), IntArray.wrap(new int[] {1200, 1300})));
        // Reads the fields in the order the native side expects: the MCC/MNC string, then bands,
        // then EARFCNs. A dataAvail() of 0 shows that nothing else was written.
        assertEquals("310260", parcel.readString());
        assertArrayEquals(new int[] {1, 3}, parcel.createIntArray());
        assertArrayEquals(new int[] {1200, 1300}, parcel.createIntArray());
        assertEquals(0, parcel.dataAvail());
    }

    @Test
    public void satelliteCapabilitiesComeBackWhole() {
        SatelliteCapabilities caps = new SatelliteCapabilities();
        caps.supportedRadioTechnologies = new int[] {2};
        caps.isPointingRequired = true;
        caps.maxBytesPerOutgoingDatagram = 255;
        caps.antennaPositionKeys = new int[] {0, 1};
        caps.antennaPositionValues = new AntennaPosition[] {
                new AntennaPosition(new AntennaDirection(0f, 0f, 1f), 1),
                new AntennaPosition(new AntennaDirection(1f, 0.5f, -2f), 2)};
        SatelliteCapabilities back = SatelliteCapabilities.CREATOR.createFromParcel(written(caps));
        // The expected string is RequestsTest.CAPS with "(1.0,0.0,0.0)" replaced by
        // "(1.0,0.5,-2.0)", the direction built above.
        assertEquals(RequestsTest.CAPS.replace("(1.0,0.0,0.0)", "(1.0,0.5,-2.0)"),
                Session.Pss.format(back));
    }
}
