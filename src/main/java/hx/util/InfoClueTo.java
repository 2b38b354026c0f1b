/*
 * Holds an integer type code and a text message as a mutable pair, with a bracketed toString
 * showing both.
 */
package hx.util;

public class InfoClueTo {
    private int infotype;
    private String infocontent;

    /**
     * @return infotype
     */
    public int getInfotype() {
        return infotype;
    }

    public void setInfotype(int infotype) {
        this.infotype = infotype;
    }

    /**
     * @return infocontent
     */
    public String getInfocontent() {
        return infocontent;
    }

    public void setInfocontent(String infocontent) {
        this.infocontent = infocontent;
    }

    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("[infotype=");
        str.append(this.getInfotype());
        str.append(",");
        str.append("infocontent=");
        str.append(this.getInfocontent()).append("]");
        return str.toString();
    }

    public InfoClueTo(int type, String infocontent) {
        // The switch tests the field rather than the parameter, and the field is still zero at
        // this point. So case 0 runs and stores type, whatever its value.
        switch (infotype) {
            case 0:
                this.infotype = type;
                break;
            case 1:
                this.infotype = type;
                break;
            case 2:
                this.infotype = type;
                break;
            default:
                break;
        }
        this.infocontent = infocontent;
    }

}
