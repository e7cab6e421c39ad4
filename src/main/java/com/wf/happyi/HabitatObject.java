package com.wf.happyi;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Animation.MixDirection;
import com.esotericsoftware.spine.Animation.MixPose;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * An item (type 1) or an animal (type 2) inside a habitat. Items draw their region where
 * Habitat previews them; animals draw their Spine skeleton, or their icon where none exists.
 */
public class HabitatObject {

	/**
	 * Same row layout as Vanity.EXTRA_LARGE, by item. Only items past the last animal slot have
	 * rows, so an animal's index never names extra cells.
	 */
	protected final static int[][] EXTRA_LARGE = {
		{27, 1, 1},
		{28, -1, 1, 1, 1, 0, 2},
		{32, -1, 1},
		{33, -1, 1, 1, 1, 0, 2}
	};
	protected final static float[] X_OFFSET = new float[HabitatHelper.HABITAT_MADE];
	protected final static float[] Y_OFFSET = new float[HabitatHelper.HABITAT_MADE];

	Habitat habitat;
	AssetLoader a;
	SpriteBatch batch;
	int item, type, tileX, tileY;
	private Skeleton skeleton;
	private Animation animation;
	private float time, lastTime;

	public HabitatObject(Habitat h, int item, int tileX, int tileY, int category) {
		this.habitat = h;
		this.a = h.a;
		this.batch = h.batch;
		this.item = item;
		this.tileX = tileX;
		this.tileY = tileY;
		this.type = category;
		if(type == HabitatHelper.CAT_ANIMALS) {
			SkeletonData data = skeletonData(item);
			if(data != null) {
				skeleton = new Skeleton(data);
				skeleton.setPosition(tileX*50 + 50, tileY*25 + 12);
				skeleton.updateWorldTransform();
				animation = data.getAnimations().first();
				time = MathUtils.random(animation.getDuration());
			}
		}
	}

	/**
	 * Animal slots 0..20 follow AssetLoader's skeleton fields in their declared order.
	 */
	private SkeletonData skeletonData(int slot) {
		SkeletonData[] all = {a.lionData, a.bearData, a.elephantData, a.elkData, a.gazelleData,
				a.giraffeData, a.stegoData, a.gorillaData, a.hippoData, a.kangarooData, a.leopardData,
				a.orangutangData, a.oryxData, a.ostrichData, a.pandaData, a.rhinoData, a.tigerData,
				a.trexData, a.unicornData, a.zebraData, a.reindeerData};
		return slot < all.length ? all[slot] : null;
	}

	public void update(float delta) {
		if(skeleton != null) {
			lastTime = time;
			time += delta;
			animation.apply(skeleton, lastTime, time, true, null, 1, MixPose.setup, MixDirection.in);
			skeleton.updateWorldTransform();
		}
	}

	public void draw() {
		if(skeleton != null) {
			habitat.g.renderer.draw(batch, skeleton);
			return;
		}
		TextureRegion r = type == HabitatHelper.CAT_ANIMALS ? a.animalIconR[item] : a.habitatItemR[item];
		float xOff = type == HabitatHelper.CAT_ANIMALS ? 0 : X_OFFSET[item];
		float yOff = type == HabitatHelper.CAT_ANIMALS ? 0 : Y_OFFSET[item];
		batch.draw(r, 50 + xOff + tileX*50 - a.w(r)/4, tileY*25 + yOff, a.w(r)*.5f, a.h(r)*.5f);
	}
}
