package com.example.stagebox;

import com.example.stagebox.client.renderer.StageBoxLocateRenderer;

import net.minecraftforge.client.event.FrameRenderEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The class the host loads for the mod: it hooks the locate outline into each frame.
 */
@Mod("stagebox")
public final class StageBox {
    public StageBox() {
        FrameRenderEvent.Extract.BUS.addListener(event -> StageBoxLocateRenderer.extract(
                event.level(), event.camera(), event.frustum(), event.partialTick()));
        FrameRenderEvent.Submit.BUS.addListener(event -> StageBoxLocateRenderer.submit(
                event.poseStack(), event.collector()));
    }
}
