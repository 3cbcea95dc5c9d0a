// Replacement for Punchy's MiningActionTracker: records mining start/continue/stop and keeps the current action.
package punchy.client.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class MiningActionTracker {
    public enum Kind { START, CONTINUE, STOP }

    public record Event(Kind kind, BlockPos pos, Direction face, Vec3 location) {
    }

    /** Every recorded call, in order. */
    public static final List<Event> EVENTS = new ArrayList<>();

    private static BlockPos currentPos;
    private static Direction currentFace;
    private static Vec3 currentLocation;
    private static int continueCount;

    private MiningActionTracker() {
    }

    public static void recordStart(BlockPos pos, Direction face, Vec3 location) {
        EVENTS.add(new Event(Kind.START, pos.immutable(), face, location));
        currentPos = pos.immutable();
        currentFace = face;
        currentLocation = location;
        continueCount = 0;
    }

    public static void recordContinue(BlockPos pos, Direction face, Vec3 location) {
        EVENTS.add(new Event(Kind.CONTINUE, pos.immutable(), face, location));
        currentPos = pos.immutable();
        currentFace = face;
        currentLocation = location;
        continueCount++;
    }

    public static void recordStop() {
        EVENTS.add(new Event(Kind.STOP, null, null, null));
        clearCurrent();
    }

    public static boolean isMining() {
        return currentPos != null;
    }

    public static BlockPos currentPos() {
        return currentPos;
    }

    public static Direction currentFace() {
        return currentFace;
    }

    public static Vec3 currentLocation() {
        return currentLocation;
    }

    /** Continue calls since the current action started. */
    public static int continueCount() {
        return continueCount;
    }

    public static void reset() {
        EVENTS.clear();
        clearCurrent();
    }

    private static void clearCurrent() {
        currentPos = null;
        currentFace = null;
        currentLocation = null;
        continueCount = 0;
    }
}
