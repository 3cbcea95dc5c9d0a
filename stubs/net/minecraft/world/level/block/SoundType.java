// Stand-in for net.minecraft.world.level.block.SoundType: a block's volume, pitch and five sounds (registered on load).
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    public static final SoundType WOOD = of("wood");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType GRASS = of("grass");
    public static final SoundType STONE = of("stone");
    public static final SoundType METAL = of("metal");
    public static final SoundType SAND = of("sand");
    public static final SoundType SNOW = of("snow");
    public static final SoundType POWDER_SNOW = of("powder_snow");
    public static final SoundType WET_GRASS = of("wet_grass");
    public static final SoundType BAMBOO_WOOD = of("bamboo_wood");
    public static final SoundType CHERRY_WOOD = of("cherry_wood");
    public static final SoundType NETHER_WOOD = of("nether_wood");
    public static final SoundType STEM = of("stem");
    public static final SoundType NETHERRACK = of("netherrack");
    public static final SoundType NETHER_SPROUTS = of("nether_sprouts");
    public static final SoundType NETHER_ORE = of("nether_ore");
    public static final SoundType NETHER_GOLD_ORE = of("nether_gold_ore");
    public static final SoundType ANCIENT_DEBRIS = of("ancient_debris");
    public static final SoundType BASALT = of("basalt");
    public static final SoundType GILDED_BLACKSTONE = of("gilded_blackstone");
    public static final SoundType CHAIN = of("chain");
    public static final SoundType LANTERN = of("lantern");
    public static final SoundType NETHERITE_BLOCK = of("netherite_block");
    public static final SoundType VINE = of("vine");
    public static final SoundType CAVE_VINES = of("cave_vines");
    public static final SoundType WEEPING_VINES = of("weeping_vines");
    public static final SoundType HANGING_ROOTS = of("hanging_roots");
    public static final SoundType AZALEA_LEAVES = of("azalea_leaves");
    public static final SoundType MOSS = of("moss");
    public static final SoundType MOSS_CARPET = of("moss_carpet");
    public static final SoundType AMETHYST = of("amethyst_block");
    public static final SoundType TUFF = of("tuff");
    public static final SoundType CALCITE = of("calcite");
    public static final SoundType DEEPSLATE = of("deepslate");
    public static final SoundType COPPER = of("copper");
    public static final SoundType ROOTED_DIRT = of("rooted_dirt");
    public static final SoundType MUD = of("mud");
    public static final SoundType MUD_BRICKS = of("mud_bricks");
    public static final SoundType SOUL_SAND = of("soul_sand");
    public static final SoundType SOUL_SOIL = of("soul_soil");
    public static final SoundType SPONGE = of("sponge");
    public static final SoundType WET_SPONGE = of("wet_sponge");
    public static final SoundType COBWEB = of("cobweb");
    public static final SoundType GLOW_LICHEN = of("glow_lichen");
    public static final SoundType EMPTY = new SoundType(1.0F, 1.0F, SoundEvents.EMPTY, SoundEvents.EMPTY,
            SoundEvents.EMPTY, SoundEvents.EMPTY, SoundEvents.EMPTY);
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F, sound("block.glass.break"), sound("block.stone.step"),
            sound("block.stone.place"), sound("block.stone.hit"), sound("block.stone.fall"));
    public static final SoundType ANVIL = new SoundType(0.3F, 1.0F, sound("block.anvil.break"), sound("block.anvil.step"),
            sound("block.anvil.place"), sound("block.anvil.hit"), sound("block.anvil.fall"));
    public static final SoundType CROP = new SoundType(1.0F, 1.0F, sound("block.crop.break"), sound("block.grass.step"),
            sound("item.crop.plant"), sound("block.grass.hit"), sound("block.grass.fall"));
    public static final SoundType LILY_PAD = new SoundType(1.0F, 1.0F, sound("block.big_dripleaf.break"),
            sound("block.big_dripleaf.step"), sound("block.lily_pad.place"), sound("block.big_dripleaf.hit"),
            sound("block.big_dripleaf.fall"));
    public static final SoundType SMALL_AMETHYST_BUD = bud("small_amethyst_bud");
    public static final SoundType MEDIUM_AMETHYST_BUD = bud("medium_amethyst_bud");
    public static final SoundType LARGE_AMETHYST_BUD = bud("large_amethyst_bud");

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
            SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    // block.<name>.break/step/place/hit/fall, the pattern of most vanilla sound types.
    private static SoundType of(String name) {
        String p = "block." + name + ".";
        return new SoundType(1.0F, 1.0F, sound(p + "break"), sound(p + "step"), sound(p + "place"), sound(p + "hit"),
                sound(p + "fall"));
    }

    private static SoundType bud(String name) {
        return new SoundType(1.0F, 1.0F, sound("block." + name + ".break"), sound("block.amethyst_cluster.step"),
                sound("block." + name + ".place"), sound("block.amethyst_cluster.hit"), sound("block.amethyst_cluster.fall"));
    }

    /**
     * Registers each sound by name through SoundEvents.register as the class loads, whereas the
     * game's SoundType constants use ready-made SoundEvents fields.
     */
    private static SoundEvent sound(String name) {
        return SoundEvents.register(name);
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }

    public SoundEvent getStepSound() {
        return stepSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }

    public SoundEvent getHitSound() {
        return hitSound;
    }

    public SoundEvent getFallSound() {
        return fallSound;
    }
}
