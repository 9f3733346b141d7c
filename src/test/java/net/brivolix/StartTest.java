/*
 * Boots one shared game through Main.start and checks what the mod sets up at start: registry
 * entries under the brivolix namespace, the resonance command, the exact set of mixins merged into
 * their targets, and the tools-tab item order. Reflection over each target's declared methods
 * reads the MixinMerged annotation to learn which mixins applied. One test launches a second JVM
 * with the agent jar and an extra class-path entry, and expects that process to exit with an
 * error. GAME is static, so the in-process tests read one started instance.
 */
package net.brivolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.simibubi.create.content.kinetics.deployer.BeltDeployerCallbacks;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;

import net.brivolix.item.ModItems;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class StartTest {
    /**
     * Runs when the class loads, so both in-process tests see the same started game and player.
     */
    private static final Main GAME = Main.start("Steve");

    @Test
    void startRegistersTheModAndAppliesEveryMixin() throws Exception {
        // Each lookup must find an entry for its brivolix id; three separate registries are
        // checked.
        assertNotNull(class_7923.field_41178.get(class_2960.method_60655("brivolix", "materializer_supreme")));
        assertNotNull(class_7923.field_41180.get(class_2960.method_60655("brivolix", "materialization_particle")));
        assertNotNull(class_7923.field_41187.get(class_2960.method_60655("brivolix", "materializer_inventory")));
        // The command must report a result of exactly 1.
        assertEquals(1, GAME.command("/resonance get"));

        // Holds mixin names relative to the net.brivolix.mixin. package, e.g.
        // net.brivolix.mixin.client.ExampleClientMixin becomes client.ExampleClientMixin.
        Set<String> applied = new HashSet<>();
        // The nested targets are named in binary form with '$', the form Class.forName expects.
        for (Class<?> target : List.of(MinecraftServer.class, class_310.class, class_1657.class, class_3222.class,
                Class.forName("net.minecraft.class_922"), Class.forName("net.minecraft.class_8138$class_8139"),
                Class.forName("net.minecraft.class_8138$class_8140"), BeltDeployerCallbacks.class, DeployerBlockEntity.class)) {
            for (Method method : target.getDeclaredMethods()) {
                // Only methods merged in from a mixin carry MixinMerged, which names that mixin
                // class.
                MixinMerged merged = method.getAnnotation(MixinMerged.class);
                if (merged != null) {
                    // The prefix length is cut from every merged name, so this expects each merged
                    // mixin to sit under net.brivolix.mixin.
                    applied.add(merged.mixin().substring("net.brivolix.mixin.".length()));
                }
            }
        }
        // Set equality: any of these eleven absent, or any extra mixin merged into the targets,
        // fails the test.
        assertEquals(Set.of("ExampleMixin", "client.ExampleClientMixin", "PlayerItemEntityMaterializerMixin",
                "PlayerMaterializerInventoryMixin", "PlayerResonanceMixin", "ServerPlayerResonanceMixin",
                "client.LivingEntityRendererMixin", "client.BlockDisplayRendererMixin", "client.ItemDisplayRendererMixin",
                "CreateBeltDeployerMaterializerMixin", "CreateDeployerRecipeWrapperCompatMixin"), applied);
    }

    @Test
    void aMixinThatCannotApplyStopsTheGame() throws Exception {
        // The child JVM gets this JVM's class path plus target/test-classes/broken, and the agent
        // jar named by the agent.jar system property.
        String classPath = System.getProperty("java.class.path") + File.pathSeparator + Path.of("target", "test-classes", "broken");
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("agent.jar"), "-cp", classPath, "net.minecraft.client.main.Main")
                .redirectErrorStream(true).start();
        // Closing stdin gives the child end of input at once, so a read from it cannot block.
        process.getOutputStream().close();
        // waitFor answers false if the child still runs after 60 seconds, failing the test instead
        // of waiting forever.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        // stderr is merged into this stream by redirectErrorStream, so one read captures the whole
        // log.
        String output = new String(process.getInputStream().readAllBytes());
        // Any non-zero exit passes; the child's output is the failure message so a wrong result
        // shows its log.
        assertNotEquals(0, process.exitValue(), output);
        // class_1657 is the class BrokenMixin targets.
        assertTrue(output.contains("Mixin failed on net.minecraft.class_1657"), output);
    }

    @Test
    void toolsTabGetsTheFourItemsInOrder() {
        List<class_1799> stacks = GAME.client.openItemGroup(class_7706.field_41060);
        // List equality means the tab shows exactly these four items, in this order.
        assertEquals(List.of(ModItems.MATERIALIZER, ModItems.MATERIALIZER_ADVANCED, ModItems.MATERIALIZER_SUPREME, ModItems.LINKER),
                stacks.stream().map(class_1799::method_7909).toList());
    }
}
