/*
 * Draws a block animation from an optional animation mod for blocks that sit inside a moving
 * sub-level of another optional mod, and answers sub-level questions for other rendering code.
 * Every foreign class is reached through reflection: init resolves all methods, fields and
 * singletons once and sets available only if all were found. Public entries check the loaded-mod
 * flags, then init, then find the sub-level and its render pose through getRenderContext. While
 * the sub-level tesselation runs, a thread-local orientation is published so
 * getActiveSableDirectionalShade can shade faces from rotated normals.
 */
package com.ixsanex.incrementalmining.compat;

import com.ixsanex.incrementalmining.IncrementalMining;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniondc;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class SableMiningAndPlacingAnimationsCompat {
    /**
     * Set before the lookups run, so a failed init is not retried; available records whether every
     * lookup succeeded.
     */
    private static boolean initialized;
    private static boolean available;

    /**
     * The static HELPER instance of the sub-level mod's main class, used as receiver for
     * getContainingMethod.
     */
    private static Object helper;
    private static Method getContainingMethod;
    private static Method renderPoseMethod;
    private static Method transformPositionMethod;
    private static Method positionMethod;
    private static Method orientationMethod;
    private static Method getAnimationModelMethod;
    private static Method applyAnimationModelMethod;
    private static Method getAnimationMethod;
    private static Method isBlockInvisibleMethod;
    private static Object sableRenderPlatform;
    private static Method tesselateSableBlockMethod;
    private static Class<?> singleBlockWrapperClass;
    private static Method setupSingleBlockWrapperMethod;
    private static Method clearSingleBlockWrapperMethod;
    /**
     * Scratch quaternion reused by every render call to turn the pose's double-precision
     * orientation into the float form PoseStack.mulPose takes.
     */
    private static final Quaternionf ORIENTATION = new Quaternionf();
    /**
     * Holds a copy of the block's orientation only while the sub-level tesselation runs on the
     * rendering thread; it is removed in a finally block so no stale orientation reaches later
     * draws.
     */
    private static final ThreadLocal<Quaternionf> ACTIVE_SHADE_ORIENTATION = new ThreadLocal<>();

    private SableMiningAndPlacingAnimationsCompat() {
    }

    /**
     * Returns true only when the block was drawn; false when a mod isn't loaded, an argument is
     * null, init failed, the block is outside any sub-level, the animation has no model, or a
     * reflective or runtime error occurs.
     */
    public static boolean renderBlockAnimation(Object blockAnimation, PoseStack poseStack, MultiBufferSource buffers,
        Camera camera, ClientLevel clientLevel, BlockPos blockPos, BlockState blockState, BakedModel bakedModel,
        RandomSource randomSource, float progress) {

        if (!ModCompatibility.isSableLoaded() || clientLevel == null || blockPos == null || blockState == null) {
            return false;
        }
        init();
        if (!available) {
            return false;
        }

        SableRenderContext context = getRenderContext(clientLevel, blockPos);
        if (context == null) {
            return false;
        }

        Object animationModel = getAnimationModel(blockAnimation);
        if (animationModel == null) {
            return false;
        }

        boolean pushed = false;
        try {
            // The block's corner as stored; transformPosition maps it to where the sub-level
            // currently renders in the world.
            Vec3 localBlockOrigin = new Vec3(blockPos.getX(), blockPos.getY(), blockPos.getZ());
            Vec3 renderedBlockOrigin = (Vec3) transformPositionMethod.invoke(context.pose(), localBlockOrigin);

            // The push is recorded in pushed so the outer finally pops only after a real push,
            // keeping the stack balanced when an earlier reflective call throws.
            poseStack.pushPose();
            pushed = true;

            // Rendering is camera-relative: a rendered origin of (10, 64, 5) with the camera at
            // (8, 65, 2) translates by (2, -1, 3).
            poseStack.translate(
                renderedBlockOrigin.x - camera.getPosition().x,
                renderedBlockOrigin.y - camera.getPosition().y,
                renderedBlockOrigin.z - camera.getPosition().z);
            // Rotating after the translation pivots the sub-level rotation around the block's
            // corner; the animation model applied next then moves in that rotated frame.
            poseStack.mulPose(ORIENTATION.set((Quaterniondc) orientationMethod.invoke(context.pose())));
            applyAnimationModelMethod.invoke(animationModel, poseStack, progress);

            // The pose position becomes the single-block wrapper's origin; the wrapper is null if
            // it can't be built.
            Vector3dc lightOrigin = (Vector3dc) positionMethod.invoke(context.pose());
            BlockAndTintGetter renderLevel = createSingleBlockWrapper(clientLevel, lightOrigin, blockPos, blockState);
            try {
                VertexConsumer buffer = buffers.getBuffer(ItemBlockRenderTypes.getMovingBlockRenderType(blockState));
                if (renderLevel != null && tesselateSableBlockMethod != null) {
                    // A separate copy is published so the shared ORIENTATION can be set again
                    // without changing what shade lookups read during tesselation.
                    ACTIVE_SHADE_ORIENTATION.set(new Quaternionf(ORIENTATION));
                    try {
                        tesselateSableBlockMethod.invoke(sableRenderPlatform,
                            renderLevel,
                            bakedModel,
                            blockState,
                            blockPos,
                            poseStack,
                            buffer,
                            randomSource,
                            blockState.getSeed(blockPos),
                            OverlayTexture.NO_OVERLAY,
                            ItemBlockRenderTypes.getMovingBlockRenderType(blockState));
                    } finally {
                        ACTIVE_SHADE_ORIENTATION.remove();
                    }
                } else {
                    // Fallback when the wrapper or platform method is unavailable: vanilla
                    // tesselation against the client level, with side checks turned off by the
                    // false argument.
                    BlockRenderDispatcher renderer = Minecraft.getInstance().getBlockRenderer();
                    renderer.getModelRenderer().tesselateBlock(clientLevel,
                        bakedModel,
                        blockState,
                        blockPos,
                        poseStack,
                        buffer,
                        false,
                        randomSource,
                        blockState.getSeed(blockPos),
                        OverlayTexture.NO_OVERLAY);
                }
            } finally {
                // Runs even if tesselation throws, so the wrapper is cleared before the exception
                // reaches the outer handler.
                clearSingleBlockWrapper(renderLevel);
            }
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            IncrementalMining.LOGGER.debug("Failed to render Sable Mining & Placing animation compat: {}", e.toString());
            return false;
        } finally {
            if (pushed) {
                poseStack.popPose();
            }
        }
    }

    /**
     * Asks the sub-level containing the block to mark that block dirty in its render data; does
     * nothing outside a sub-level, and any failure is only logged.
     */
    public static void markSubLevelBlockDirty(ClientLevel clientLevel, BlockPos blockPos) {
        if (!ModCompatibility.isSableLoaded() || clientLevel == null || blockPos == null) {
            return;
        }
        init();
        if (!available) {
            return;
        }
        SableRenderContext context = getRenderContext(clientLevel, blockPos);
        if (context == null) {
            return;
        }
        try {
            // Unlike the cached lookups, these two methods are found by name on each call, against
            // the runtime classes of the objects.
            Object renderData = context.subLevel().getClass().getMethod("getRenderData").invoke(context.subLevel());
            renderData.getClass()
                .getMethod("setDirty", int.class, int.class, int.class, boolean.class)
                .invoke(renderData, blockPos.getX(), blockPos.getY(), blockPos.getZ(), true);
        } catch (ReflectiveOperationException | RuntimeException e) {
            IncrementalMining.LOGGER.debug("Failed to mark Sable sublevel block dirty for Mining & Placing animation: {}", e.toString());
        }
    }

    /**
     * Needs both mods loaded; a null or non-Boolean result from the static query counts as
     * visible.
     */
    public static boolean isMiningAndPlacingBlockInvisible(BlockPos blockPos) {
        if (!ModCompatibility.isSableLoaded() || !ModCompatibility.isMiningAndPlacingAnimationsLoaded() || blockPos == null) {
            return false;
        }
        init();
        if (!available || isBlockInvisibleMethod == null) {
            return false;
        }
        try {
            return Boolean.TRUE.equals(isBlockInvisibleMethod.invoke(null, blockPos));
        } catch (ReflectiveOperationException | RuntimeException e) {
            IncrementalMining.LOGGER.debug("Failed to read Mining & Placing invisible block state for Sable: {}", e.toString());
            return false;
        }
    }

    public static boolean isSableSubLevelBlock(ClientLevel clientLevel, BlockPos blockPos) {
        if (!ModCompatibility.isSableLoaded() || clientLevel == null || blockPos == null) {
            return false;
        }
        init();
        return available && getRenderContext(clientLevel, blockPos) != null;
    }

    /**
     * Applies the animation model transform to the given pose stack, only for blocks the animation
     * mod reports invisible and that lie in a sub-level; progress is read at the current partial
     * tick so it matches the frame being drawn.
     */
    public static boolean applyCrackAnimationTransform(ClientLevel clientLevel, BlockPos blockPos, PoseStack poseStack) {
        if (!ModCompatibility.isSableLoaded() || clientLevel == null || blockPos == null || !isMiningAndPlacingBlockInvisible(blockPos)) {
            return false;
        }
        init();
        if (!available || getAnimationMethod == null) {
            return false;
        }

        SableRenderContext context = getRenderContext(clientLevel, blockPos);
        if (context == null) {
            return false;
        }

        try {
            Object animation = getAnimationMethod.invoke(null, blockPos);
            if (animation == null) {
                return false;
            }
            Object animationModel = getAnimationModel(animation);
            if (animationModel == null) {
                return false;
            }

            float partialTick = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
            // getProgress is looked up by name on the animation's runtime class on each call, with
            // the partial tick as its float argument.
            float progress = (float) animation.getClass()
                .getMethod("getProgress", float.class)
                .invoke(animation, partialTick);
            applyAnimationModelMethod.invoke(animationModel, poseStack, progress);
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            IncrementalMining.LOGGER.debug("Failed to attach Sable crack texture to Mining & Placing animation: {}", e.toString());
            return false;
        }
    }

    public static boolean hasActiveSableDirectionalShade() {
        return ACTIVE_SHADE_ORIENTATION.get() != null;
    }

    /**
     * Returns 1.0 when no orientation is active, the direction is null or shading is off.
     * Otherwise the face normal is rotated and fixed weights are blended by its share on each
     * axis: x 0.6, z 0.8, up 1.0, down 0.5. With no rotation an up face gives 1.0 and a down face
     * 0.5. A north face turned 45 degrees about Y becomes about (±0.707, 0, -0.707), giving (0.707
     * * 0.6 + 0.707 * 0.8) / 1.414 = 0.7.
     */
    public static float getActiveSableDirectionalShade(Direction direction, boolean shade) {
        Quaternionf orientation = ACTIVE_SHADE_ORIENTATION.get();
        if (orientation == null || direction == null) {
            return 1.0F;
        }

        if (!shade) {
            return 1.0F;
        }

        Vector3d normal = new Vector3d(direction.getStepX(), direction.getStepY(), direction.getStepZ());
        orientation.transform(normal);
        double x = Math.abs(normal.x);
        double y = Math.abs(normal.y);
        double z = Math.abs(normal.z);
        double total = x + y + z;
        // Guards the division against a normal shrunk to near zero by the orientation.
        if (total <= 1.0E-6D) {
            return 1.0F;
        }
        double verticalShade = normal.y >= 0.0D ? 1.0D : 0.5D;
        double horizontalXShade = 0.6D;
        double horizontalZShade = 0.8D;
        return (float) ((x * horizontalXShade + y * verticalShade + z * horizontalZShade) / total);
    }


    /**
     * Finds the sub-level containing the block's corner position and pairs it with its current
     * render pose; null means the block is not in a sub-level or the lookup failed.
     */
    private static SableRenderContext getRenderContext(ClientLevel clientLevel, BlockPos blockPos) {
        try {
            Object subLevel = getContainingMethod.invoke(helper, clientLevel, new Vec3(blockPos.getX(), blockPos.getY(), blockPos.getZ()));
            return subLevel == null ? null : new SableRenderContext(subLevel, renderPoseMethod.invoke(subLevel));
        } catch (ReflectiveOperationException | RuntimeException e) {
            IncrementalMining.LOGGER.debug("Failed to resolve Sable render pose: {}", e.toString());
            return null;
        }
    }

    private static Object getAnimationModel(Object blockAnimation) {
        try {
            return getAnimationModelMethod.invoke(blockAnimation);
        } catch (ReflectiveOperationException | RuntimeException e) {
            IncrementalMining.LOGGER.debug("Failed to read Mining & Placing animation model: {}", e.toString());
            return null;
        }
    }

    /**
     * Resolves every reflected member in one pass; the first missing class, method or field skips
     * the rest and leaves available false.
     */
    private static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            Class<?> sableClass = Class.forName("dev.ryanhcode.sable.Sable");
            Field helperField = sableClass.getField("HELPER");
            helper = helperField.get(null);
            getContainingMethod = helper.getClass().getMethod("getContaining", Level.class, Position.class);

            Class<?> clientSubLevelClass = Class.forName("dev.ryanhcode.sable.sublevel.ClientSubLevel");
            renderPoseMethod = clientSubLevelClass.getMethod("renderPose");

            Class<?> poseClass = Class.forName("dev.ryanhcode.sable.companion.math.Pose3dc");
            transformPositionMethod = poseClass.getMethod("transformPosition", Vec3.class);
            positionMethod = poseClass.getMethod("position");
            orientationMethod = poseClass.getMethod("orientation");

            Class<?> blockAnimationClass = Class.forName("com.gaura.mining_and_placing_animations.animation.BlockAnimation");
            getAnimationModelMethod = blockAnimationClass.getMethod("getAnimationModel");

            Class<?> blockAnimationManagerClass = Class.forName("com.gaura.mining_and_placing_animations.animation.BlockAnimationManager");
            getAnimationMethod = blockAnimationManagerClass.getMethod("getAnimation", BlockPos.class);
            isBlockInvisibleMethod = blockAnimationManagerClass.getMethod("isBlockInvisible", BlockPos.class);

            Class<?> animationModelClass = Class.forName("com.gaura.mining_and_placing_animations.animation.data.AnimationModel");
            applyAnimationModelMethod = animationModelClass.getMethod("apply", PoseStack.class, float.class);

            singleBlockWrapperClass = Class.forName("dev.ryanhcode.sable.sublevel.render.vanilla.SingleBlockSubLevelWrapper");
            setupSingleBlockWrapperMethod = singleBlockWrapperClass.getMethod("setup",
                ClientLevel.class, double.class, double.class, double.class, BlockPos.class, BlockState.class);
            clearSingleBlockWrapperMethod = singleBlockWrapperClass.getMethod("clear");

            Class<?> sableRenderPlatformClass = Class.forName("dev.ryanhcode.sable.platform.SableSubLevelRenderPlatform");
            sableRenderPlatform = sableRenderPlatformClass.getField("INSTANCE").get(null);
            // The lookup needs the exact parameter list, with the wrapper class itself as first
            // parameter, which is why that class is resolved just above.
            tesselateSableBlockMethod = sableRenderPlatformClass.getMethod("tesselateBlock",
                singleBlockWrapperClass, BakedModel.class, BlockState.class, BlockPos.class, PoseStack.class,
                VertexConsumer.class, RandomSource.class, long.class, int.class, RenderType.class);

            available = true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            available = false;
            IncrementalMining.LOGGER.debug("Failed to initialize Sable Mining & Placing animation compat: {}", e.toString());
        }
    }


    /**
     * Builds a new wrapper per render through its public no-arg constructor and sets it up for one
     * block at the given origin; it returns null on any failure, including the cast, which sends
     * rendering down the vanilla path.
     */
    private static BlockAndTintGetter createSingleBlockWrapper(ClientLevel clientLevel, Vector3dc lightOrigin, BlockPos blockPos, BlockState blockState) {
        try {
            Object wrapper = singleBlockWrapperClass.getConstructor().newInstance();
            setupSingleBlockWrapperMethod.invoke(wrapper,
                clientLevel,
                lightOrigin.x(),
                lightOrigin.y(),
                lightOrigin.z(),
                blockPos,
                blockState);
            return (BlockAndTintGetter) wrapper;
        } catch (ReflectiveOperationException | RuntimeException e) {
            IncrementalMining.LOGGER.debug("Failed to create Sable single-block lighting wrapper: {}", e.toString());
            return null;
        }
    }

    /**
     * Skips null and non-wrapper arguments, since isInstance is false for null, and skips entirely
     * when init never reached the wrapper lookups.
     */
    private static void clearSingleBlockWrapper(BlockAndTintGetter renderLevel) {
        if (singleBlockWrapperClass == null || clearSingleBlockWrapperMethod == null || !singleBlockWrapperClass.isInstance(renderLevel)) {
            return;
        }
        try {
            clearSingleBlockWrapperMethod.invoke(renderLevel);
        } catch (ReflectiveOperationException | RuntimeException e) {
            IncrementalMining.LOGGER.debug("Failed to clear Sable single-block lighting wrapper: {}", e.toString());
        }
    }

    /**
     * A sub-level found for a block, together with the render pose read from it at lookup time.
     */
    private record SableRenderContext(Object subLevel, Object pose) {
    }

}
