/*
 * Immutable record of a unit's ID, name and parent ID, with no setters. toString returns only the
 * name, so anything that renders the object as text shows that name.
 */
package vnpt.phuyen.CTSMobile.type;

public class VnptUnit {
    private int unitID;
    private String unitName;
    private int parentID;

    public VnptUnit(int unitID, String unitName, int parentID) {
        this.unitID = unitID;
        this.unitName = unitName;
        this.parentID = parentID;
    }

    public int getUnitID() {
        return unitID;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getParentID() {
        return parentID;
    }

    @Override
    public String toString() {
        return unitName;
    }
}
