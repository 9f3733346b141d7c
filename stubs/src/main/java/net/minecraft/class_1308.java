// Stand-in for Minecraft 1.21.1 net.minecraft.entity.mob.MobEntity (intermediary class_1308); also the stand-in's one mob type.
package net.minecraft;

public class class_1308 extends class_1309 {
    private boolean aiDisabled;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public boolean method_5987() {
        return aiDisabled;
    }

    /** A mob with AI wanders one step along x each tick. */
    @Override
    public void tick() {
        super.tick();
        if (!aiDisabled) {
            method_5814(method_23317() + 0.01, method_23318(), method_23321());
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        aiDisabled = nbt.getInt("NoAI") == 1;
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.putInt("NoAI", aiDisabled ? 1 : 0);
    }
}
