// Stand-in for Create (Fabric): DeployerBlockEntity - speed, mode, the WAITING/EXPANDING/RETRACTING cycle by timer speed,
// redstone lock, a fake player holding its item, and the recipe search.
package com.simibubi.create.content.kinetics.deployer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import io.github.fabricators_of_create.porting_lib.transfer.item.ItemStackHandler;
import io.github.fabricators_of_create.porting_lib.transfer.item.RecipeWrapper;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2586;
import net.minecraft.class_3218;

public class DeployerBlockEntity extends class_2586 {
    public enum State {
        WAITING,
        EXPANDING,
        RETRACTING,
        DUMPING
    }

    public enum Mode {
        PUNCH,
        USE
    }

    /** Stand for Create's four lambdas before the recipe search, so its lookups keep Create's numbers 4 to 6. */
    private static final List<Runnable> EARLIER_LAMBDAS = List.of(() -> { }, () -> { }, () -> { }, () -> { });

    protected State state = State.WAITING;
    protected Mode mode = Mode.USE;
    protected int timer;
    protected boolean redstoneLocked;
    protected DeployerFakePlayer player;
    private float speed;
    /** What the deployer has done, in order: "start", "activate", "notifyUpdate". */
    public final List<String> events = new ArrayList<>();

    public DeployerBlockEntity(class_3218 world, UUID owner) {
        setWorld(world);
        player = new DeployerFakePlayer(world, owner);
        world.addBlockEntity(this);
    }

    public void setHeldItem(class_1799 stack) {
        player.setStackInHand(class_1268.field_5808, stack);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setRedstoneLocked(boolean redstoneLocked) {
        this.redstoneLocked = redstoneLocked;
    }

    public State getState() {
        return state;
    }

    public float getSpeed() {
        return speed;
    }

    public DeployerFakePlayer getPlayer() {
        return player;
    }

    protected int getTimerSpeed() {
        return (int) (speed == 0 ? 0 : Math.min(512, Math.max(8, Math.abs(speed * 2))));
    }

    public void start() {
        state = State.EXPANDING;
        timer = 1000;
        events.add("start");
    }

    public void notifyUpdate() {
        events.add("notifyUpdate");
    }

    /** Expands, then retracts for 1000 timer units each, as fast as the timer speed allows. */
    @Override
    public void tick() {
        if (state == State.WAITING || getTimerSpeed() == 0) {
            return;
        }
        timer -= getTimerSpeed();
        if (timer > 0) {
            return;
        }
        if (state == State.EXPANDING) {
            events.add("activate");
            state = State.RETRACTING;
            timer = 1000;
        } else {
            state = State.WAITING;
            timer = 500;
        }
    }

    /**
     * Create's recipe search for the item on the belt and the held item. Its three lookups are
     * lambdas 4 to 6 of this class (javac numbers lambdas per class in source order).
     */
    public Optional<?> getRecipe(class_1799 stack) {
        ItemStackHandler inventory = new ItemStackHandler(2);
        inventory.setStackInSlot(0, stack);
        inventory.setStackInSlot(1, player.method_6047());
        DeployerRecipeSearchEvent event = new DeployerRecipeSearchEvent(this, inventory);
        event.addRecipe(() -> SequencedAssemblyRecipe.getRecipe(method_10997(), RecipeWrapper.linked(event.getInventory()),
                AllRecipeTypes.DEPLOYING.getType(), DeployerApplicationRecipe.class), 100);
        event.addRecipe(() -> getRecipe(AllRecipeTypes.DEPLOYING, RecipeWrapper.linked(event.getInventory()), method_10997()), 50);
        event.addRecipe(() -> getRecipe(AllRecipeTypes.ITEM_APPLICATION, RecipeWrapper.linked(event.getInventory()), method_10997()), 50);
        return event.getRecipe();
    }

    protected Optional<DeployerApplicationRecipe> getRecipe(AllRecipeTypes type, RecipeWrapper inventory, class_1937 level) {
        return type.find(inventory);
    }
}
