/*
 * Poses five villager model parts for a dance style by writing their six pose fields directly.
 * apply first snapshots the incoming values. If a blend is running, it poses and snapshots the
 * previous style, then does the same for the current style on the real parts. It then writes the
 * mixed values back. Every style pass ends in attach, which treats the body as the root and moves
 * the head and arms pivots with its offset and rotation. ROTATION and OFFSET are shared scratch
 * objects, so attach must fill ROTATION before any follow call reads it.
 */
package net.dalnolix.villagerdance.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.dalnolix.villagerdance.dance.DanceStyle;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Applies procedural dance poses to villager model parts, keeping the head and
 * arms attached to the torso as it moves and tilts.
 */
public final class DancePoser {

    /** Default pelvis height the model's body part is built around. */
    private static final float HIP_Y = 12.0f;
    private static final float ARMS_MAX_X_ROT = -0.75f;
    private static final float ARMS_MIN_X_ROT = -1.3f;

    /**
     * Scratch state reused on every call: attach overwrites ROTATION each pass and follow
     * overwrites OFFSET for each part, so no new objects are made per frame.
     */
    private static final Quaternionf ROTATION = new Quaternionf();
    private static final Vector3f OFFSET = new Vector3f();

    private DancePoser() {
    }

    /**
     * Poses the given parts. The current style's pose is blended with the
     * previous style's pose while a transition is running, and the result is
     * eased from the incoming pose by progress:
     *   base   = incoming pose
     *   motion = lerp(previous, current) by blend   (if blending)
     *   final  = lerp(base, motion) by progress
     */
    public static void apply(DanceStyle style, DanceStyle previous, float blend, float progress,
                             ModelPart head, ModelPart body, ModelPart arms,
                             ModelPart right, ModelPart left, float age, float speed, float previousSpeed) {
        ModelPart[] parts = {head, body, arms, right, left};

        // Snapshot taken before any style runs; it is both the easing start and the state each
        // style pass must begin from.
        float[][] base = capture(parts);

        float[][] from = null;
        // A previous pose is only computed while blend is below 1; at 1 or above the motion term
        // is just the current pose.
        if (previous != null && blend < 1.0f) {
            pose(previous, head, body, arms, right, left, age, previousSpeed);
            from = capture(parts);
            // Restore the incoming values, because SWAY adds to head.f_104203_ and attach adds
            // offsets; without this the current style would stack on top of the previous style's
            // result.
            for (int i = 0; i < parts.length; i++) {
                set(parts[i], base[i]);
            }
        }

        pose(style, head, body, arms, right, left, age, speed);
        float[][] to = capture(parts);

        // One row is reused for every part; set copies its six values into the part's fields
        // before the next part overwrites the row.
        float[] out = new float[6];
        for (int i = 0; i < parts.length; i++) {
            float[] b = base[i];
            float[] t = to[i];
            for (int c = 0; c < 6; c++) {
                // Example, per the formula above: blend 0.5 with from 0.2 and to 0.6 gives motion
                // 0.4; progress 0.5 from a base of 0 then gives 0.2, and progress 0 leaves the
                // part at its base.
                float motion = from != null ? Mth.m_14179_(blend, from[i][c], t[c]) : t[c];
                out[c] = Mth.m_14179_(progress, b[c], motion);
            }
            set(parts[i], out);
        }
    }

    private static float[][] capture(ModelPart[] parts) {
        float[][] out = new float[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            ModelPart p = parts[i];
            // Column order f_104200_ to f_104205_ is the order set writes back and the 0 to 5
            // index used by apply's inner loop.
            out[i] = new float[]{p.f_104200_, p.f_104201_, p.f_104202_, p.f_104203_, p.f_104204_, p.f_104205_};
        }
        return out;
    }

    private static void set(ModelPart p, float[] v) {
        p.f_104200_ = v[0];
        p.f_104201_ = v[1];
        p.f_104202_ = v[2];
        p.f_104203_ = v[3];
        p.f_104204_ = v[4];
        p.f_104205_ = v[5];
    }

    /** Uses the torso as a root and moves the head and arms with its rotation and offset. */
    private static void attach(ModelPart head, ModelPart body, ModelPart arms) {
        // Read the body's horizontal values before follow(body) changes them, so the head and arms
        // get the body's style offset and not the tilt correction added next.
        float tx = body.f_104200_;
        float tz = body.f_104202_;
        // JOML takes the Z, Y and X angles in that order, so f_104205_, f_104204_ and f_104203_
        // drive those axes.
        ROTATION.rotationZYX(body.f_104205_, body.f_104204_, body.f_104203_);

        // Body is the parent: pick up only the tilt set on it this frame.
        follow(body, 0f, 0f, 0f, 0f, 0f);
        follow(head, 0f, 0f, 0f, tx, tz);
        // The arms' pivot sits 3 and -1 away from the body's, so their lever to the hip differs
        // from the head's and they swing further when the body tilts.
        follow(arms, 0f, 3f, -1f, tx, tz);

        // Arms also take the body's f_104204_ directly, then their f_104203_ is passed through
        // m_14036_ with the two ARMS constants.
        arms.f_104204_ += body.f_104204_;
        arms.f_104203_ = Mth.m_14036_(arms.f_104203_, ARMS_MIN_X_ROT, ARMS_MAX_X_ROT);
    }

    private static void follow(ModelPart part, float px, float py, float pz, float tx, float tz) {
        // The pivot is measured from hip height, so the rotation turns it around HIP_Y rather than
        // around the part's own pivot.
        float ry = py - HIP_Y;

        OFFSET.set(px, ry, pz);
        ROTATION.transform(OFFSET);

        // Shift the part by how far its pivot moves when rotated around the hip,
        // plus the body's horizontal offset.
        part.f_104200_ += tx + OFFSET.x - px;
        part.f_104201_ += OFFSET.y - ry;
        part.f_104202_ += tz + OFFSET.z - pz;
    }

    private static void pose(DanceStyle style, ModelPart head, ModelPart body, ModelPart arms,
                             ModelPart right, ModelPart left, float age, float speed) {
        // Phase shared by all styles; apply passes previousSpeed when posing the previous style,
        // so the two styles can advance at different rates for the same age.
        float a = age * speed * 0.27f;

        // Each case writes only some fields, and the rest keep their incoming values; default
        // leaves the parts as they are, but attach still runs.
        switch (style) {
            case SWAY:
                body.f_104204_ = Mth.m_14031_(a * 0.5f) * 0.25f;
                head.f_104205_ = Mth.m_14089_(a * 0.5f) * 0.15f;
                head.f_104203_ += Mth.m_14031_(a) * 0.1f;
                arms.f_104203_ = -1.05f + Mth.m_14031_(a) * 0.3f;
                arms.f_104205_ = Mth.m_14031_(a * 0.6f) * 0.3f;
                right.f_104203_ = Mth.m_14031_(a) * 0.4f;
                left.f_104203_ = -Mth.m_14031_(a) * 0.4f;
                break;

            case PIGLIN: {
                float bob = Mth.m_14031_(a * 2.4f);
                head.f_104200_ = Mth.m_14031_(a * 1.2f) * 2.0f;
                head.f_104201_ = bob + 0.4f;
                body.f_104201_ = bob * 0.35f;
                arms.f_104201_ = 3.0f + bob * 0.35f;
                right.f_104203_ = Mth.m_14031_(a * 1.3f) * 0.2f;
                left.f_104203_ = -Mth.m_14031_(a * 1.3f) * 0.2f;
                break;
            }

            case METAL: {
                float beat = Mth.m_14031_(a * 1.8f);
                head.f_104203_ = 0.5f + beat * 0.6f;
                body.f_104203_ = beat * 0.15f;
                arms.f_104203_ = -1.0f + beat * 0.3f;
                right.f_104203_ = beat * 0.1f;
                left.f_104203_ = -beat * 0.1f;
                break;
            }

            case TWIRL: {
                // The phase grows with age without wrapping, so the spin never reverses.
                head.f_104204_ = a;
                body.f_104204_ = a;
                arms.f_104203_ = -1.2f;
                right.f_104204_ = a;
                left.f_104204_ = a;
                break;
            }

            case JIG: {
                // abs keeps lift at zero or above, so these parts only rise; right and left sit at
                // HIP_Y minus lift.
                float lift = Math.abs(Mth.m_14031_(a * 1.5f)) * 2.5f;
                head.f_104201_ = -lift;
                body.f_104201_ = -lift;
                arms.f_104201_ = 3.0f - lift;
                arms.f_104203_ = -0.75f - lift * 0.15f;
                right.f_104201_ = HIP_Y - lift;
                left.f_104201_ = HIP_Y - lift;
                right.f_104203_ = -lift * 0.25f;
                left.f_104203_ = -lift * 0.25f;
                break;
            }

            case FEVER: {
                float point = Mth.m_14031_(a * 1.5f);
                arms.f_104203_ = -1.2f;
                arms.f_104205_ = point * 0.6f;
                head.f_104205_ = point * 0.3f;
                body.f_104204_ = point * 0.5f;
                // abs with opposite signs keeps right and left mirrored whichever way point
                // swings.
                right.f_104205_ = -Math.abs(point) * 0.2f;
                left.f_104205_ = Math.abs(point) * 0.2f;
                right.f_104203_ = point * 0.3f;
                left.f_104203_ = -point * 0.3f;
                break;
            }

            case GLITCH: {
                // Doubling, rounding and halving again gives values in steps of 0.5: 0.6 becomes
                // 1.2, rounds to 1 and yields 0.5, so the pose jumps between steps instead of
                // gliding.
                float snap = Math.round(Mth.m_14031_(a * 0.7f) * 2.0f) / 2.0f;
                head.f_104204_ = snap * 0.8f;
                body.f_104204_ = -snap * 0.4f;
                arms.f_104203_ = -1.2f + snap * 0.35f;
                arms.f_104204_ = snap * 0.3f;
                right.f_104203_ = snap * 0.5f;
                left.f_104203_ = -snap * 0.5f;
                break;
            }

            case JELLY: {
                float sway = Mth.m_14031_(a * 0.9f);
                body.f_104205_ = sway * 0.3f;
                head.f_104205_ = -sway * 0.45f;
                arms.f_104203_ = -0.9f;
                arms.f_104205_ = sway * 0.3f;
                right.f_104205_ = sway * 0.2f;
                left.f_104205_ = sway * 0.2f;
                break;
            }

            case CANCAN: {
                float swing = Mth.m_14031_(a * 1.3f);
                // Only one side is raised at a time: a positive swing moves only right, a negative
                // swing moves only left, and zero leaves both at 0.
                right.f_104203_ = -Math.max(0f, swing) * 1.2f;
                left.f_104203_ = -Math.max(0f, -swing) * 1.2f;
                arms.f_104203_ = -1.0f + swing * 0.25f;
                arms.f_104205_ = swing * 0.2f;
                body.f_104204_ = swing * 0.2f;
                head.f_104205_ = swing * 0.1f;
                break;
            }

            case SHIVER:
                head.f_104205_ = Mth.m_14031_(a * 2.2f) * 0.12f;
                head.f_104201_ = Mth.m_14031_(a * 3.0f) * 0.3f;
                body.f_104200_ = Mth.m_14031_(a * 2.8f) * 0.5f;
                arms.f_104203_ = -0.75f + Mth.m_14031_(a * 2.5f) * 0.12f;
                arms.f_104205_ = Mth.m_14031_(a * 2.1f) * 0.15f;
                right.f_104203_ = Mth.m_14031_(a * 2.5f) * 0.25f;
                left.f_104203_ = -Mth.m_14031_(a * 2.5f) * 0.25f;
                break;

            case PARROT: {
                // circleX and circleY share the 2.0 factor, so head and body move on both axes in
                // step.
                float circleX = Mth.m_14089_(a * 2.0f);
                float circleY = Mth.m_14031_(a * 2.0f);
                head.f_104200_ = circleX;
                head.f_104201_ = circleY;
                head.f_104205_ = circleY * 0.4f;
                body.f_104200_ = circleX;
                body.f_104201_ = circleY * 0.6f;
                arms.f_104201_ = 3.0f + circleY * 0.6f;
                arms.f_104203_ = -0.8f;
                arms.f_104205_ = Mth.m_14031_(a * 4.0f) * 0.6f;
                right.f_104203_ = circleY * 0.15f;
                left.f_104203_ = -circleY * 0.15f;
                break;
            }

            default:
                break;
        }

        // Runs after every case, default included, so the head and arms always follow the body's
        // final values.
        attach(head, body, arms);
    }
}
