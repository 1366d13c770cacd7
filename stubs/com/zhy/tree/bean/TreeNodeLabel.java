// Stand-in for the tree-view library's field annotation, which no registry serves.
package com.zhy.tree.bean;

public @interface TreeNodeLabel {
}
