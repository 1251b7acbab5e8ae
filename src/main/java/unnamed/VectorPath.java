/*
 * Base for a vector path element that holds a name and an array of path nodes. setPathData reuses
 * the existing nodes when LifecycleScopes.canMorph accepts the new array, copying types and
 * parameters in place; otherwise it stores a deep copy. The copy constructor deep-copies the nodes
 * as well.
 */
package unnamed;

public abstract class VectorPath extends VectorElement {
   public int changingConfigurations;
   public String pathName;
   public PathDataNode[] pathData = null;
   public int fillType = 0;

   public VectorPath() {
   }

   public String getPathName() {
      return this.pathName;
   }

   public PathDataNode[] getPathData() {
      return this.pathData;
   }

   public void setPathData(PathDataNode[] pathData) {
      if (!LifecycleScopes.canMorph(this.pathData, pathData)) {
         this.pathData = LifecycleScopes.deepCopyNodes(pathData);
      } else {
         PathDataNode[] nodesTo = this.pathData;

         // Indexes by the sizes of the incoming array and writes into the existing nodes, so
         // nodesTo keeps its own objects.
         for (int i = 0; i < pathData.length; i++) {
            nodesTo[i].type = pathData[i].type;

            for (int j = 0; j < pathData[i].params.length; j++) {
               nodesTo[i].params[j] = pathData[i].params[j];
            }
         }
      }
   }

   public VectorPath(VectorPath copy) {
      this.pathName = copy.pathName;
      this.changingConfigurations = copy.changingConfigurations;
      // Deep-copying keeps this path's nodes separate from those of the source, so later in-place
      // updates do not reach the copy's source.
      this.pathData = LifecycleScopes.deepCopyNodes(copy.pathData);
   }
}
