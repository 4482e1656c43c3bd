<%@ taglib uri="http://privaza/xml/tags" prefix="x" %>
<x:xml><doc/></x:xml>
