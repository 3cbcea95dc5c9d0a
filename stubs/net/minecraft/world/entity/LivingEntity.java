// Stand-in for net.minecraft.world.entity.LivingEntity: held items, effects, attributes, arm swing, climbing/gliding.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    // Every swing(...) call, in order.
    public final List<InteractionHand> swings = new ArrayList<>();
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private boolean onClimbable;
    private boolean fallFlying;

    protected LivingEntity(Level level) {
        super(level);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    // As in the game: (re)starts the swing unless one is in its first half. Every call is recorded.
    public void swing(InteractionHand hand, boolean updateSelf) {
        swings.add(hand);
        // No animation is sent to clients here; updateSelf is ignored.
        if (!swinging || swingTime >= getCurrentSwingDuration() / 2 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }

    private int getCurrentSwingDuration() {
        if (hasEffect(MobEffects.DIG_SPEED) || hasEffect(MobEffects.CONDUIT_POWER)) {
            // MobEffectUtil here reads only Haste, so Conduit Power alone gives 5 ticks at any
            // level; the game takes the larger of both amplifiers.
            return 6 - (1 + MobEffectUtil.getDigSpeedAmplification(this));
        }
        return hasEffect(MobEffects.DIG_SLOWDOWN) ? 6 + (1 + getEffect(MobEffects.DIG_SLOWDOWN).getAmplifier()) * 2 : 6;
    }

    // One tick of the arm swing, as the game's updateSwingTime.
    protected void updateSwingTime() {
        int duration = getCurrentSwingDuration();
        if (swinging) {
            swingTime++;
            if (swingTime >= duration) {
                swingTime = 0;
                swinging = false;
            }
        } else {
            swingTime = 0;
        }
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect.value());
    }

    public boolean addEffect(MobEffectInstance instance) {
        // Overwrites any instance of the same effect; the game may refuse it or merge with the old
        // one.
        effects.put(instance.getEffect().value(), instance);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect.value()) != null;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Creates any attribute on first ask; the game returns null for one the entity type lacks.
        return attributes.computeIfAbsent(attribute.value(), a -> new AttributeInstance(attribute));
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public boolean onClimbable() {
        return onClimbable;
    }

    // Stand-in: the game derives this from the block at the feet (ladders, vines...).
    public void setOnClimbable(boolean onClimbable) {
        this.onClimbable = onClimbable;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    // Stand-in: the game sets this while gliding with elytra.
    public void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
    }

    @Override
    public boolean isPickable() {
        return true;
    }
}
