// Stand-in for Minecraft 1.21.1 net.minecraft.entity.projectile.ProjectileUtil (intermediary class_1675).
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {
    }

    /** The nearest entity in box, other than the caster, whose bounding box the segment min..max crosses. */
    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate, double maxDistance) {
        class_3966 nearest = null;
        double nearestDistance = maxDistance;
        for (class_1297 candidate : entity.method_37908().getEntities()) {
            if (candidate == entity || !predicate.test(candidate) || !candidate.method_5829().intersects(box)) {
                continue;
            }
            Optional<class_243> hit = candidate.method_5829().raycast(min, max);
            if (hit.isPresent() && min.method_1025(hit.get()) < nearestDistance) {
                nearestDistance = min.method_1025(hit.get());
                nearest = new class_3966(candidate, hit.get());
            }
        }
        return nearest;
    }
}
