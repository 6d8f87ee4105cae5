package net.mcreator.solleria.procedures;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * T ties every method to the entity type the implementor handles. zetryGetCullingBox supplies the
 * box used in place of the default bounding box. packedLight carries block and sky light levels,
 * and partTicks is the fraction of the current tick.
 */
public interface ZetryCullingInterfaceProcedure<T extends Entity> {
	/**
	 * Check if the name tag should be shown.
	 *
	 * @param entity The entity to check.
	 * @return True if the name tag should be shown.
	 */
	boolean zetryShouldShowName(T entity);

	/**
	 * Render the name tag.
	 *
	 * @param entity       The entity to render the name tag for.
	 * @param displayName  The name to display.
	 * @param poseStack    The pose stack.
	 * @param bufferSource The buffer source.
	 * @param packedLight  The packed light.
	 * @param partTicks    The partial ticks.
	 */
	void zetryRenderNameTag(
		T entity,
		Component displayName,
		PoseStack poseStack,
		MultiBufferSource bufferSource,
		int packedLight,
		float partTicks
	);

	/**
	 * Check if the entity should ignore culling.
	 *
	 * @param entity The entity to check.
	 * @return True if the entity should ignore culling.
	 */
	boolean zetryIgnoresCulling(T entity);

	/**
	 * Get a custom culling box to replace the default bounding box.
	 *
	 * @param entity The entity to check.
	 * @return Custom culling box.
	 */
	AABB zetryGetCullingBox(T entity);
}
