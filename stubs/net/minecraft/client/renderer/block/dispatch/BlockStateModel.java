// Stand-in for the host's block state model.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraftforge.client.model.data.ModelData;

public interface BlockStateModel {
    void collectParts(RandomSource random, List<BlockStateModelPart> parts, ModelData data);
}
