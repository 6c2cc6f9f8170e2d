// Stand-in for Minecraft's model part: an offset and rotation, an initial pose, and named children.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

public final class ModelPart {

    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    private float[] initial = new float[6];
    private final Map<String, ModelPart> children;

    public ModelPart(List<?> cubes, Map<String, ModelPart> children) {
        this.children = children;
    }

    /** Sets the offset and pitch and keeps them as the initial pose. */
    public ModelPart at(float x, float y, float z, float xRot) {
        f_104200_ = x;
        f_104201_ = y;
        f_104202_ = z;
        f_104203_ = xRot;
        initial = pose();
        return this;
    }

    /** Offset then rotation: x, y, z, xRot, yRot, zRot. */
    public float[] pose() {
        return new float[]{f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_};
    }

    public void m_233569_() {
        f_104200_ = initial[0];
        f_104201_ = initial[1];
        f_104202_ = initial[2];
        f_104203_ = initial[3];
        f_104204_ = initial[4];
        f_104205_ = initial[5];
    }

    /** This part and all below it. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public boolean m_233562_(String name) {
        return children.containsKey(name);
    }

    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return part;
    }
}
