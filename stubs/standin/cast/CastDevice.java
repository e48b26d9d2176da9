// Stands in for a cast receiver on the local network (a TV that shows what a phone casts to it),
// which isn't here. It keeps, in order, every message a sender casts to it.
package standin.cast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CastDevice {

    // The devices that this stand-in network offers; one, so that there is something to choose.
    private static final List<CastDevice> sDevices =
            Collections.singletonList(new CastDevice("Cast stand-in"));

    private final String mName;
    private final List<String> mReceived = new ArrayList<>();

    private CastDevice(String name) {
        mName = name;
    }

    /**
     * Always returns the same single fixed device, unlike real cast discovery, which finds
     * receivers on the network as they appear.
     */
    public static List<CastDevice> getDevices() {
        return sDevices;
    }

    public String getName() {
        return mName;
    }

    public synchronized void receive(String message) {
        mReceived.add(message);
    }

    // A copy, oldest first.
    public synchronized List<String> getReceivedMessages() {
        return new ArrayList<>(mReceived);
    }
}
