// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.Box (intermediary class_238).
package net.minecraft;

import java.util.Optional;

public class class_238 {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public class_238 method_18804(class_243 scale) {
        double x = scale.field_1352;
        double y = scale.field_1351;
        double z = scale.field_1350;
        return new class_238(minX + Math.min(x, 0), minY + Math.min(y, 0), minZ + Math.min(z, 0),
                maxX + Math.max(x, 0), maxY + Math.max(y, 0), maxZ + Math.max(z, 0));
    }

    public class_238 method_1014(double value) {
        return new class_238(minX - value, minY - value, minZ - value, maxX + value, maxY + value, maxZ + value);
    }

    public boolean intersects(class_238 other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY && minZ < other.maxZ && maxZ > other.minZ;
    }

    /** Where the segment from min to max first enters this box (slab method). */
    public Optional<class_243> raycast(class_243 min, class_243 max) {
        double[] from = {min.field_1352, min.field_1351, min.field_1350};
        double[] delta = {max.field_1352 - from[0], max.field_1351 - from[1], max.field_1350 - from[2]};
        double[] low = {minX, minY, minZ};
        double[] high = {maxX, maxY, maxZ};
        // Starting at 0, a segment that begins inside the box yields its start point here;
        // Minecraft's Box.raycast gives empty then, as it only finds an entry through a face.
        double enter = 0.0;
        double exit = 1.0;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-9) {
                if (from[axis] < low[axis] || from[axis] > high[axis]) {
                    return Optional.empty();
                }
                continue;
            }
            double t1 = (low[axis] - from[axis]) / delta[axis];
            double t2 = (high[axis] - from[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter <= exit ? Optional.of(new class_243(from[0] + delta[0] * enter, from[1] + delta[1] * enter, from[2] + delta[2] * enter)) : Optional.empty();
    }
}
