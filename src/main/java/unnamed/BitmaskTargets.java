/*
 * Stores Target objects in nine slots, indexed through LifecycleScopes.bitIndex, and applies them
 * through subclass hooks. setTargets writes one target into every slot whose bit is set in a mask.
 * applyTargets merges the bit-1 and bit-2 slots for applyMain, and passes the optional bit 16, 32
 * and 64 slots to hooks that do nothing unless overridden.
 */
package unnamed;

public abstract class BitmaskTargets {
   public final DefaultTargets defaults;
   public Target[] targets;

   public BitmaskTargets(DefaultTargets defaults) {
      this.defaults = defaults;
   }

   public BitmaskTargets() {
      this(new DefaultTargets());
   }

   public abstract DefaultTargets buildDefaults();

   public abstract void applyMain(Target target);

   public abstract void applyCenter(Target target);

   public final void applyTargets() {
      Target[] current = this.targets;
      // Nothing is applied until setTargets has run at least once.
      if (current != null) {
         Target top = current[LifecycleScopes.bitIndex(1)];
         Target center = this.targets[LifecycleScopes.bitIndex(2)];
         DefaultTargets defaults = this.defaults;
         // An empty center or top slot is filled from defaults.factory with type 2 or type 1
         // before merging.
         if (center == null) {
            center = defaults.factory.forType(2);
         }

         if (top == null) {
            top = defaults.factory.forType(1);
         }

         this.applyMain(Target.merge(top, center));
         Target left = this.targets[LifecycleScopes.bitIndex(16)];
         if (left != null) {
            this.applyLeft(left);
         }

         Target right = this.targets[LifecycleScopes.bitIndex(32)];
         if (right != null) {
            this.applyRight(right);
         }

         Target bottom = this.targets[LifecycleScopes.bitIndex(64)];
         if (bottom != null) {
            this.applyBottom(bottom);
         }
      }
   }

   public void applyLeft(Target target) {
   }

   public void applyBottom(Target target) {
   }

   public void applyRight(Target target) {
   }

   public void setTargets(int configMask, Target target) {
      // Allocated on first use. Later calls overwrite only the slots whose bits are set and leave
      // the other slots as they are.
      if (targets == null) {
         targets = new Target[9];
      }

      // Visits bits 1, 2, 4 and so on up to 256. For example, mask 48 stores the target for bits
      // 16 and 32. Bits above 256 are ignored.
      for (int i = 1; i <= 256; i <<= 1) {
          if ((configMask & i) != 0) {
            targets[LifecycleScopes.bitIndex(i)] = target;
         }
      }
   }
}
