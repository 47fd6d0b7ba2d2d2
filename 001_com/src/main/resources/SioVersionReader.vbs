' Writes what the installation manager reads of a Windows node, to the file that /File: names:
'   /Scaleio:1  one "component,version" line per installed ScaleIO component (e.g. "sds,2.0.13000.0")
'   /Python:1   the file association of .py (e.g. ".py=Python.File")
Option Explicit
Dim args, fso, out
Set args = WScript.Arguments.Named
Set fso = CreateObject("Scripting.FileSystemObject")
Set out = fso.CreateTextFile(args("File"), True)

If args.Exists("Scaleio") Then
    Dim wmi, product
    Set wmi = GetObject("winmgmts:\\.\root\cimv2")
    For Each product In wmi.ExecQuery("SELECT Name, Version FROM Win32_Product WHERE Name LIKE 'EMC ScaleIO %'")
        out.WriteLine LCase(Replace(Mid(product.Name, Len("EMC ScaleIO ") + 1), " ", "")) & "," & product.Version
    Next
End If

If args.Exists("Python") Then
    Dim assoc
    Set assoc = CreateObject("WScript.Shell").Exec("cmd /c assoc .py")
    Do While Not assoc.StdOut.AtEndOfStream
        out.WriteLine assoc.StdOut.ReadLine()
    Loop
End If

out.Close
