/*
 * Checks that both services convert native values the same way: each row goes into the static
 * converter of NtnDataServiceImpl and into that of NtnPssDataServiceImpl, and both must return the
 * row's expected column.
 */
package vendor.qti.data.ntnsatapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native-to-framework tables of both services: every listed value and one unlisted. */
@RunWith(RobolectricTestRunner.class)
public class ConversionTest {
    @Test
    public void satelliteStatus() {
        // Each row is {native, expected}; 42 is not listed and must come out as 0, the same value
        // native 0 gives.
        int[][] table = {{-1, 8}, {0, 0}, {1, 7}, {2, 1}, {3, 10}, {4, 6}, {5, 11}, {6, 9},
                {7, 15}, {8, 14}, {9, 17}, {10, 16}, {11, 5}, {12, 18}, {42, 0}};
        for (int[] row : table) {
            assertEquals(row[1], NtnDataServiceImpl.satelliteStatus(row[0]));
            assertEquals(row[1], NtnPssDataServiceImpl.satelliteStatus(row[0]));
        }
    }

    @Test
    public void modemStateWithDisconnectReason() {
        // Rows are {state, reason, expected}; only state 5 depends on the reason, where reasons 0
        // and 1 give 6 and reason 2 gives 8, while states 0 and 9 both give -1.
        int[][] table = {{1, 0, 5}, {2, 0, 4}, {3, 0, 0}, {4, 0, 2}, {5, 0, 6}, {5, 1, 6},
                {5, 2, 8}, {6, 0, 7}, {0, 0, -1}, {9, 2, -1}};
        for (int[] row : table) {
            assertEquals(row[2], NtnDataServiceImpl.convertToSatelliteModeState(row[0], row[1]));
            assertEquals(row[2],
                    NtnPssDataServiceImpl.convertToSatelliteModeState(row[0], row[1]));
        }
    }

    @Test
    public void signalStrength() {
        // Values 1 to 4 come through unchanged; 0 and the out-of-range 5 both give 0.
        int[][] table = {{1, 1}, {2, 2}, {3, 3}, {4, 4}, {0, 0}, {5, 0}};
        for (int[] row : table) {
            assertEquals(row[1], NtnDataServiceImpl.convertToSatelliteSignalStrength(row[0]));
            assertEquals(row[1], NtnPssDataServiceImpl.convertToSatelliteSignalStrength(row[0]));
        }
    }

    @Test
    public void radioTechnology() {
        // Natives 2, 3 and 4 become 1, 2 and 3; 1 and the unlisted 9 both give 0.
        int[][] table = {{2, 1}, {3, 2}, {4, 3}, {1, 0}, {9, 0}};
        for (int[] row : table) {
            assertEquals(row[1], NtnDataServiceImpl.convertToSatelliteRat(row[0]));
            assertEquals(row[1], NtnPssDataServiceImpl.convertToSatelliteRat(row[0]));
        }
    }
}
