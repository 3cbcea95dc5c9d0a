/*
 * Detects Dynamic Trees branch, surface root and trunk shell blocks by reflection, and maps a
 * trunk shell to the state and position of the core it belongs to. Classes and methods are looked
 * up once, on the first call after the mod is detected, and kept in static fields. Any class or
 * method not found stays null, and each public method then falls back to returning the state or
 * position it was given. Reflective failures during a lookup are logged at debug level and also
 * fall back.
 */
package com.ixsanex.incrementalmining.compat;

import com.ixsanex.incrementalmining.IncrementalMining;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Optional compatibility hooks for Dynamic Trees.
 */
public final class DynamicTreesCompat {
	private static final String BRANCH_BLOCK_CLASS = "com.dtteam.dynamictrees.block.branch.BranchBlock";
	private static final String SURFACE_ROOT_BLOCK_CLASS = "com.dtteam.dynamictrees.block.branch.SurfaceRootBlock";
	private static final String TRUNK_SHELL_BLOCK_CLASS = "com.dtteam.dynamictrees.block.branch.TrunkShellBlock";
	private static final String SHELL_MUSE_CLASS = "com.dtteam.dynamictrees.block.branch.TrunkShellBlock$ShellMuse";

	/**
	 * Set before any lookup, so a failed lookup is not retried on later calls.
	 */
	private static boolean initialized;
	private static Class<?> branchBlockClass;
	private static Class<?> surfaceRootBlockClass;
	private static Class<?> trunkShellBlockClass;
	private static Method getMuseUncheckedMethod;
	private static Method shellMuseStateMethod;
	private static Method shellMusePosMethod;

	private DynamicTreesCompat() {
	}

	public static boolean isDynamicTreePart(BlockState state) {
		// The loaded check comes first, so the Dynamic Trees classes are never looked up when the
		// mod is absent.
		if (!ModCompatibility.isDynamicTreesLoaded() || state == null) {
			return false;
		}
		init();
		var block = state.getBlock();
		// A missing class gives false through isInstance, so only the classes that loaded are
		// matched.
		return isInstance(branchBlockClass, block) || isInstance(surfaceRootBlockClass, block)
				|| isInstance(trunkShellBlockClass, block);
	}

	public static boolean isTrunkShell(BlockState state) {
		if (!ModCompatibility.isDynamicTreesLoaded() || state == null) {
			return false;
		}
		init();
		return isInstance(trunkShellBlockClass, state.getBlock());
	}

	/**
	 * Returns the block state that should receive HP for Dynamic Trees shell cells:
	 * the non-air core state the shell belongs to, or the given state if it cannot be resolved.
	 */
	public static BlockState resolveMiningDelegateState(BlockGetter level, BlockPos pos, BlockState state) {
		// isTrunkShell already runs init, so the call below only returns early.
		if (level == null || pos == null || !isTrunkShell(state)) {
			return state;
		}
		init();
		// Both methods are needed: one to get the shell's muse and one to read its core state.
		if (getMuseUncheckedMethod == null || shellMuseStateMethod == null) {
			return state;
		}
		try {
			Object muse = getMuseUncheckedMethod.invoke(state.getBlock(), level, pos);
			if (muse == null) {
				return state;
			}
			Object coreState = shellMuseStateMethod.invoke(muse);
			// An air core is treated as unresolved, so an empty core never takes the HP.
			return coreState instanceof BlockState resolved && !resolved.isAir() ? resolved : state;
		} catch (ReflectiveOperationException | RuntimeException e) {
			IncrementalMining.LOGGER.debug("Failed to resolve Dynamic Trees trunk shell core state: {}",
					e.toString());
			return state;
		}
	}

	/**
	 * Returns the connected Dynamic Trees core position of a shell, or the given position if it cannot be resolved.
	 */
	public static BlockPos resolveTrunkShellCorePos(BlockGetter level, BlockPos pos, BlockState state) {
		if (level == null || pos == null || !isTrunkShell(state)) {
			return pos;
		}
		init();
		// Needs the muse getter and the muse pos accessor; either missing keeps the original
		// position.
		if (getMuseUncheckedMethod == null || shellMusePosMethod == null) {
			return pos;
		}
		try {
			Object muse = getMuseUncheckedMethod.invoke(state.getBlock(), level, pos);
			if (muse == null) {
				return pos;
			}
			Object corePos = shellMusePosMethod.invoke(muse);
			// A non-BlockPos result, including null, keeps the original position.
			return corePos instanceof BlockPos resolved ? resolved : pos;
		} catch (ReflectiveOperationException | RuntimeException e) {
			IncrementalMining.LOGGER.debug("Failed to resolve Dynamic Trees trunk shell core position: {}",
					e.toString());
			return pos;
		}
	}

	private static void init() {
		if (initialized) {
			return;
		}
		initialized = true;
		branchBlockClass = loadClass(BRANCH_BLOCK_CLASS);
		surfaceRootBlockClass = loadClass(SURFACE_ROOT_BLOCK_CLASS);
		trunkShellBlockClass = loadClass(TRUNK_SHELL_BLOCK_CLASS);
		// Shell methods are looked up only if the shell class exists; branch and root detection
		// work without them.
		if (trunkShellBlockClass != null) {
			try {
				getMuseUncheckedMethod = trunkShellBlockClass.getMethod("getMuseUnchecked", BlockGetter.class,
						BlockPos.class);
				// The muse accessors depend on the nested muse class, which can be absent on its
				// own.
				var shellMuseClass = loadClass(SHELL_MUSE_CLASS);
				if (shellMuseClass != null) {
					shellMuseStateMethod = shellMuseClass.getMethod("state");
					shellMusePosMethod = shellMuseClass.getMethod("pos");
				}
			} catch (ReflectiveOperationException ignored) {
				getMuseUncheckedMethod = null;
				shellMuseStateMethod = null;
				// The block classes are present but this DT version does not expose the API.
			}
		}
	}

	private static Class<?> loadClass(String className) {
		try {
			// A missing class throws ClassNotFoundException, which is caught here and turned into
			// null.
			return Class.forName(className);
		} catch (ReflectiveOperationException ignored) {
			return null;
		}
	}

	private static boolean isInstance(Class<?> type, Object value) {
		// A null type means the class was not found, so no block matches it.
		return type != null && type.isInstance(value);
	}
}
