/*
 * Value object for one reader question with its answer, term, name and age; equals and hashCode
 * use only the question text.
 */
package de.ralrorex.hanisauland.handle_data.lexicon;

public class Question {

    private int age;
    private String question;
    private String answer;
    private String term;
    private String surname;

    public Question(String term, String surname, int age, String question, String answer) {
        this.term = term;
        this.surname = surname;
        this.age = age;
        this.question = question;
        this.answer = answer;
    }

    public String getTerm() {
        return term;
    }

    public String getSurname() {
        return surname;
    }

    public int getAge() {
        return age;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Wraps the term in an HTML anchor whose href is "app:lexicon:" plus the id, e.g. id 7 and
     * term "x" give <a href='app:lexicon:7'>x</a>. A second call wraps the already linked text
     * again.
     */
    public void setTermLink(int id) {
        term = "<a href='app:lexicon:"+id+"'>"+term +"</a>";
    }

    /**
     * Two questions are equal when their question strings are equal, whatever their term, name,
     * age or answer.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null || !(obj instanceof Question)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        Question otherQuestion = (Question) obj;


        return question.equals(otherQuestion.getQuestion());
    }

    @Override
    public int hashCode() {
        return question.hashCode();
    }
}
