package gui;

/** Everything the user edits: the dictionary, the sections, the title and abundance type. */
public class Document {
  public static final String[] ABUNDANCE_TYPES = {"Count", "Percent"};

  public DicData dic = new DicData();
  public SecData sec = new SecData();
  public String title = "";
  public int abundanceType; //index into ABUNDANCE_TYPES

  QSCreator qsc;
  DatPage datPage;

  public Document(QSCreator qsc) {
    this.qsc = qsc;
  }

  public void clear() {
    dic.clear();
    sec.clear();
    title = "";
    abundanceType = 0;
  }

  public void setDatPage(DatPage page) {
    datPage = page;
    page.showSection((SecData.SectionRow)sec.rows.get(0));
  }

  public void setAbundanceType(int type) {
    abundanceType = type;
    qsc.ATUpdated.doAction();
  }
}
